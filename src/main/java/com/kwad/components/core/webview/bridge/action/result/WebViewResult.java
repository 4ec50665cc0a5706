/*
 * Holds a web view result's status with its error code and error message.
 */
package com.kwad.components.core.webview.bridge.action.result;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewResult extends ResponseItem {
    public int status, errorCode;
    public String errorMsg;
}
