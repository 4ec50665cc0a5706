/*
 * Holds one enabled flag, which is false until it is set.
 */
package com.kwad.components.ad.reward.model.state;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardState extends ResponseItem {
    public boolean enabled;
}
