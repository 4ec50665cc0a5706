/*
 * Describes a page by URL and title, plus a full-screen flag, as a JSON-mapped record.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebPage extends ResponseItem {
    public String url, title;
    public boolean isFullScreen;
}
