/*
 * Holds two integers, showLiveStatus and showLiveStyle, as a JSON-mapped record.
 */
package com.kwad.components.core.webview.jshandler.livedisplay;

import com.kwad.sdk.core.response.base.ResponseItem;

public class JsLiveDisplay extends ResponseItem {
    public int showLiveStatus, showLiveStyle;
}
