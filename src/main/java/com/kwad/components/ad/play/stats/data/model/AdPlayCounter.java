/*
 * Holds two int counters, playCount and completeCount.
 */
package com.kwad.components.ad.play.stats.data.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdPlayCounter extends ResponseItem {
    public int playCount, completeCount;
}
