/*
 * Nests RewardNameModel, which holds a single name string.
 */
package com.kwad.components.ad.reward.view;

import com.kwad.sdk.core.response.base.ResponseItem;

public class NameView {
    public static class RewardNameModel extends ResponseItem {
        public String name;
    }
}
