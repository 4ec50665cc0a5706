/*
 * Nests RewardTaskItem, which holds a task's name, description and icon as strings.
 */
package com.kwad.components.ad.reward.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardTaskInfo {
    public static class RewardTaskItem extends ResponseItem {
        public String taskName, taskDesc, taskIcon;
    }
}
