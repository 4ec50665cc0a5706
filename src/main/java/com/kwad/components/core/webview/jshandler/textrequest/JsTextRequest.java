/*
 * Carries a single data string as a JSON-mapped record, the same shape as JsTextEvent and
 * JsTextPayload.
 */
package com.kwad.components.core.webview.jshandler.textrequest;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsTextRequest extends ResponseItem {
    public String data;
}
