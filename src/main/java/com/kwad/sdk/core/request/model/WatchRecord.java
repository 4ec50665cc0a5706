/*
 * A JSON-mapped record of ad style, task type, count and watch time. The no-argument constructor
 * leaves every field zero for later parsing, the four-argument one sets all four, and setWatchTime
 * then changes only the time.
 */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class WatchRecord extends ResponseItem {
    public int adStyle, taskType, count;
    public long watchTime;

    public WatchRecord() {
    }

    public WatchRecord(int adStyle, int taskType, int count, long watchTime) {
        this.adStyle = adStyle;
        this.taskType = taskType;
        this.count = count;
        this.watchTime = watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }
}
