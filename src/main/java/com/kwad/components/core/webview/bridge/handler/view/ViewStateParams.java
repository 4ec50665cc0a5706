/*
 * Holds one int state for a bridge view handler.
 */
package com.kwad.components.core.webview.bridge.handler.view;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ViewStateParams extends ResponseItem {
    public int state;
}
