/*
 * Nests AdCreativeInfo, which pairs a long creativeId with an integer adStyle for JSON mapping.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CreativeInfoHandler {
    public static class AdCreativeInfo extends ResponseItem {
        public long creativeId;
        public int adStyle;
    }
}
