/*
 * Carries a single data string as a JSON-mapped record, the same shape as JsTextPayload and
 * JsTextRequest.
 */
package com.kwad.components.core.webview.jshandler.textevent;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsTextEvent extends ResponseItem {
    public String data;
}
