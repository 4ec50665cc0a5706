/*
 * Nests StatusData, a JSON-mapped record pairing an integer id with an integer status.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebviewStatusHandler {
    public static class StatusData extends ResponseItem {
        public int id, status;
    }
}
