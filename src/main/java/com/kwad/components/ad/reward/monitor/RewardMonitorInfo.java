/*
 * Collects reward ad monitoring values: load, download and render durations, task types and steps,
 * render and material types, and two layout optimisation flags.
 */
package com.kwad.components.ad.reward.monitor;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardMonitorInfo extends ResponseItem {
    public int loadType, loadStatus, adCount, downloadType, adSceneType, pageStatus, rewardType, taskType, taskStep, materialType, operationType, tkRenderType, rewardTaskType;
    public long loadDataDuration, downloadDuration, totalDuration, downloadSize, creativeId, videoDuration, dataLoadInterval, dataDownloadInterval, renderDuration, currentDuration, posId;
    /**
     * materialRenderType and callbackType are strings here, while the callbackType fields of the
     * other monitor types are numbers.
     */
    public String videoUrl, materialRenderType, callbackType, interceptReason;
    public boolean enableRewardLayoutOptimise, enableFullscreenLayoutOptimise;
}
