/*
 * Pairs an int status with an int progress value.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class StatusProgress extends ResponseItem {
    public int status, progress;
}
