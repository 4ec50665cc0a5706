/*
 * Nests VisibilityInfo, a JSON-mapped record holding one integer visibility value.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class VisibilityHandler {
    public static class VisibilityInfo extends ResponseItem {
        public int visibility;
    }
}
