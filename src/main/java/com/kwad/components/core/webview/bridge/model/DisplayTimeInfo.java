/*
 * Holds visible and closable flags with an int show time and a long duration.
 */
package com.kwad.components.core.webview.bridge.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class DisplayTimeInfo extends ResponseItem {
    public boolean visible, closable;
    public int showTime;
    public long duration;
}
