/*
 * Holds a single integer code, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.hybrid.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewStatus extends ResponseItem {
    public int code;
}
