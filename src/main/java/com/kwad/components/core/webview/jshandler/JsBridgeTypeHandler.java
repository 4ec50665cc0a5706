/*
 * Nests Param, a JSON-mapped record carrying one integer type.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsBridgeTypeHandler {
    public static class Param extends ResponseItem {
        public int type;
    }
}
