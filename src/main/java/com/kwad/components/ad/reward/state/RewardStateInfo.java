/*
 * Holds a time and a count. It has a different shape from the nested-type RewardStateInfo in the
 * model package.
 */
package com.kwad.components.ad.reward.state;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardStateInfo extends ResponseItem {
    public long time;
    public int count;
}
