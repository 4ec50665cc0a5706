/*
 * Pairs an integer status code with visible and finished flags in a JSON-mapped record.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebStatusInfo extends ResponseItem {
    public int statusCode;
    public boolean isVisible, isFinished;
}
