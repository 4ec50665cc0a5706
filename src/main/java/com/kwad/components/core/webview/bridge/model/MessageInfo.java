/*
 * Wraps one message string, which is null until it is set.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class MessageInfo extends ResponseItem {
    public String message;
}
