/*
 * Holds a video play's start and end times, duration, three ids, play type, video URL and page
 * path.
 */
package com.kwad.components.core.video.report.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class VideoPlayInfo extends ResponseItem {
    public long startTime, endTime, videoDuration, llsid, creativeId, adId;
    public int playType;
    public String videoUrl, pagePath;
}
