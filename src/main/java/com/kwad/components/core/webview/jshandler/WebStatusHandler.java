/*
 * Nests WebStatusInfo and WebStatusResult, each one integer status; the top-level bridge-model
 * WebStatusInfo is a separate class with other fields.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebStatusHandler {
    public static class WebStatusInfo extends ResponseItem {
        public int status;
    }

    public static class WebStatusResult extends ResponseItem {
        public int status;
    }
}
