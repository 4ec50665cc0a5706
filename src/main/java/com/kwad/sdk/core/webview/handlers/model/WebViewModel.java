/*
 * Pairs an int code and a message with bounds of this package's field-less ViewBounds type.
 */
package com.kwad.sdk.core.webview.handlers.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewModel extends ResponseItem {
    public int code;
    public String message;
    public ViewBounds bounds;
}
