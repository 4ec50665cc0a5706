/*
 * Nests JsMessageParams, a JSON-mapped record holding one message string.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsMessageHandler {
    public static class JsMessageParams extends ResponseItem {
        public String message;
    }
}
