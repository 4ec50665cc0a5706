/*
 * Carries a status, encoding, mime type and message, with a detail typed as this package's
 * field-less WebResourceDetail.
 */
package com.kwad.sdk.core.webview.resource.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ResourceInfo extends ResponseItem {
    public int status;
    public String contentEncoding, mimeType, statusMessage;
    public WebResourceDetail detail;
}
