/*
 * Pairs an enabled flag with an integer type, unlike the same-named WebViewState classes in
 * sibling packages.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WebViewState extends ResponseItem {
    public boolean enabled;
    public int type;
}
