/*
 * Holds a single integer height, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewSize extends ResponseItem {
    public int height;
}
