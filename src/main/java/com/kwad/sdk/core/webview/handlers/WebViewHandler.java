/*
 * Holds WebViewConfig with click, report and convert settings, plus an empty nested WebViewModel.
 */
package com.kwad.sdk.core.webview.handlers;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewHandler {
    public static class WebViewConfig extends ResponseItem {
        public boolean clickable, needReport, autoConvert;
        public int areaType, itemType, convertType, clickType, adStyle;
        /**
         * Resolves to the nested WebViewHandler.WebViewModel, not the same-named classes in other
         * packages.
         */
        public WebViewModel webViewModel;
        public long creativeId;
        public String payload;
    }

    public static class WebViewModel extends ResponseItem {
    }
}
