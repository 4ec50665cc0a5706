/*
 * Holds one enabled flag, with the same shape as the RewardState in the model package.
 */
package com.kwad.components.ad.reward.view.state;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardState extends ResponseItem {
    public boolean enabled;
}
