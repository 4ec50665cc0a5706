/*
 * Describes a web resource by its url, mimeType, encoding and localPath Strings.
 */
package com.kwad.sdk.core.webview.cache.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebResourceDetail extends ResponseItem {
    public String url, mimeType, encoding, localPath;
}
