/*
 * Records a reward web view event with its URL, source, scene id, page type, status, time type and
 * duration.
 */
package com.kwad.components.ad.reward.monitor;

import com.kwad.sdk.core.response.base.ResponseItem;

public class RewardWebViewInfo extends ResponseItem {
    public String event, url, source, sceneId, pageType;
    public int status, timeType;
    public long durationMs;
}
