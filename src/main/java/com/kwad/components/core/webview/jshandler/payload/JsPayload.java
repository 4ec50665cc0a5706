/*
 * Holds one payload string, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.jshandler.payload;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsPayload extends ResponseItem {
    public String payload;
}
