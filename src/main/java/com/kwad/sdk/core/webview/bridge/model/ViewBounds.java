/*
 * Holds a view rectangle: double x and y with int width and height.
 */
package com.kwad.sdk.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ViewBounds extends ResponseItem {
    public double x, y;
    public int width, height;
}
