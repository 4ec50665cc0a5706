/*
 * Holds page URL, title, user agent and an integer load progress; distinct from the other classes
 * named WebViewState.
 */
package com.kwad.components.core.webview.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewState extends ResponseItem {
    public String pageUrl, pageTitle, userAgent;
    public int loadProgress;
}
