/*
 * Holds SDK start timings as longs, integer status, count and build values, and an error reason
 * string in one record.
 */
package com.kwad.sdk.commercial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SDKInitMsg extends ResponseItem {
    public long launchIntervalTime, totalDurationTime;
    public int initStatus, initCount, initProcess, initThread, intDynamicSDK, intBuildNumber;
    public String errorReason;
}
