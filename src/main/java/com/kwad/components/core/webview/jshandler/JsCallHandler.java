/*
 * Nests JsCallParams, which reports a call's success flag, error message and code, and embeds a
 * WebViewModel object alongside them.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;
import com.kwad.sdk.core.webview.bridge.model.WebViewModel;

public class JsCallHandler {
    public static class JsCallParams extends ResponseItem {
        public boolean success;
        public String errorMsg;
        public int errorCode;
        public WebViewModel webViewModel;
    }
}
