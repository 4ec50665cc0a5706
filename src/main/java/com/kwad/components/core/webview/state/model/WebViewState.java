/*
 * Holds a single integer state; one of three classes named WebViewState, so imports must name the
 * right package.
 */
package com.kwad.components.core.webview.state.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewState extends ResponseItem {
    public int state;
}
