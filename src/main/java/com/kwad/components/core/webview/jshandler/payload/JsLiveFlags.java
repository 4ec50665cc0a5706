/*
 * Holds three integer flags, flagOne to flagThree, as one JSON-mapped record.
 */
package com.kwad.components.core.webview.jshandler.payload;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsLiveFlags extends ResponseItem {
    public int flagOne, flagTwo, flagThree;
}
