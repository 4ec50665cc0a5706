/*
 * Carries a single data string as a JSON-mapped record, the same shape as JsTextEvent and
 * JsTextRequest.
 */
package com.kwad.components.core.webview.jshandler.textpayload;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsTextPayload extends ResponseItem {
    public String data;
}
