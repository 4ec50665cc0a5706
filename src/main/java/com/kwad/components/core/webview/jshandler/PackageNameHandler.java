/*
 * Nests JsPackageInfo, a JSON-mapped record holding one package name string.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PackageNameHandler {
    public static class JsPackageInfo extends ResponseItem {
        public String packageName;
    }
}
