/*
 * Pairs a long time value with an int count for reward statistics.
 */
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardStatsModel extends ResponseItem {
    public long time;
    public int count;
}
