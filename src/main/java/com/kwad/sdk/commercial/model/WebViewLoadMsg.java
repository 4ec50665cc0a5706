/*
 * Holds URL, interval, failure reason and cost time, all as strings, plus an integer state.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewLoadMsg extends ResponseItem {
    public String url, interval, failReason, costTime;
    public int state;
}
