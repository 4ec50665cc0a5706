/*
 * Pairs an int reward type with an int count.
 */
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardInfo extends ResponseItem {
    public int type, count;
}
