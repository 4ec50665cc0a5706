/*
 * Holds an integer status and a timeout flag as one JSON-mapped record.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewStatus2 extends ResponseItem {
    public int status;
    public boolean timeout;
}
