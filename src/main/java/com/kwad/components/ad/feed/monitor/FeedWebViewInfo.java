/*
 * Records a feed web view event with its URL, scene id, time type and duration in milliseconds.
 */
package com.kwad.components.ad.feed.monitor;

import com.kwad.sdk.core.response.base.ResponseItem;

public class FeedWebViewInfo extends ResponseItem {
    public String event, url, sceneId;
    public long durationMs;
    public int timeType;
}
