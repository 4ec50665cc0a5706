/*
 * Wraps a single enabled flag in a record that ResponseItem maps to and from JSON.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebPageParams extends ResponseItem {
    public boolean enabled;
}
