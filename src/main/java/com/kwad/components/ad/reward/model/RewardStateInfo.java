/*
 * Nests RewardStateData, which holds a single int status field.
 */
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardStateInfo {
    public static class RewardStateData extends ResponseItem {
        public int status;
    }
}
