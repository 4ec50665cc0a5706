/*
 * Nests JsStatusModel, a JSON-mapped record holding one integer status.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class StatusHandler {
    public static class JsStatusModel extends ResponseItem {
        public int status;
    }
}
