/*
 * Carries an action's key, data string, type and code as one JSON-mapped record.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewAction extends ResponseItem {
    public String actionKey, actionData;
    public int actionType, actionCode;
}
