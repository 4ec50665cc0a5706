/*
 * Holds a long creativeId, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.jshandler.creative;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsCreativeRef extends ResponseItem {
    public long creativeId;
}
