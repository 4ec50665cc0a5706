/*
 * Nests RewardTextInfo, which wraps a single text string.
 */
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardTexts {
    public static class RewardTextInfo extends ResponseItem {
        public String text;
    }
}
