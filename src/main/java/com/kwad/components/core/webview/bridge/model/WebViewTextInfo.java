/*
 * Holds one text string, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewTextInfo extends ResponseItem {
    public String text;
}
