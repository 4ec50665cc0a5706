/*
 * Nests TypeInfo, a JSON-mapped record holding integer type and subType values.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class TypeInfoHandler {
    public static class TypeInfo extends ResponseItem {
        public int type, subType;
    }
}
