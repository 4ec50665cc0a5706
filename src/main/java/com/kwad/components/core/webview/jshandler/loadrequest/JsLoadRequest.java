/*
 * Holds one integer loadType, read and written through ResponseItem's parser lookup.
 */
package com.kwad.components.core.webview.jshandler.loadrequest;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsLoadRequest extends ResponseItem {
    public int loadType;
}
