/*
 * Holds one package name string, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.jshandler.packagename;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PackageNameInfo extends ResponseItem {
    public String packageName;
}
