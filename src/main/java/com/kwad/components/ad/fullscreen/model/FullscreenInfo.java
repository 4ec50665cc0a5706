/*
 * Pairs a duration in milliseconds with an int count for fullscreen ads.
 */
package com.kwad.components.ad.fullscreen.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class FullscreenInfo extends ResponseItem {
    public long durationMs;
    public int count;
}
