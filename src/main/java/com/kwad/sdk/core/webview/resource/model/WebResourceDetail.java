/*
 * Declares no fields, unlike the WebResourceDetail in the cache model package.
 */
package com.kwad.sdk.core.webview.resource.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebResourceDetail extends ResponseItem {
}
