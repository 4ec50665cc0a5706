/*
 * Holds a page URL, title and params string as a JSON-mapped record.
 */
package com.kwad.components.core.webview.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PageInfo2 extends ResponseItem {
    public String url, title, params;
}
