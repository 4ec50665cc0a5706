/*
 * Holds GetDataRequest, which carries a url, method and params as Strings.
 */
package com.kwad.sdk.core.webview.handlers;

import com.kwad.sdk.core.response.base.ResponseItem;

public class GetDataHandler {
    public static class GetDataRequest extends ResponseItem {
        public String url, method, params;
    }
}
