/*
 * Nests AdLiveItemShopInfo, pairing an integer status with title, URL and price strings; price is
 * kept as text, not a number.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebCardRegisterLiveShopListener {
    public static class AdLiveItemShopInfo extends ResponseItem {
        public int status;
        public String title, url, price;
    }
}
