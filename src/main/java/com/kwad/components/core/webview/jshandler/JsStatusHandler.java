/*
 * Nests JsStatus, pairing an integer status with an error message string for JSON mapping.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsStatusHandler {
    public static class JsStatus extends ResponseItem {
        public int status;
        public String errorMsg;
    }
}
