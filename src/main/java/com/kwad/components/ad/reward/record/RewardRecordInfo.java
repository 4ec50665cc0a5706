/*
 * Pairs a long time value with an int status for a reward record.
 */
package com.kwad.components.ad.reward.record;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardRecordInfo extends ResponseItem {
    public long time;
    public int status;
}
