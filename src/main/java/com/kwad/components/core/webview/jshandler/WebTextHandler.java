/*
 * Nests WebTextInfo, a JSON-mapped record holding one text string.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebTextHandler {
    public static class WebTextInfo extends ResponseItem {
        public String text;
    }
}
