/*
 * Gathers the status, render, material and download types reported for an interstitial ad, the
 * durations, sizes and ids, the video URL and abParams.
 */
package com.kwad.components.ad.interstitial.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class InterstitialReportInfo extends ResponseItem {
    public int status, type, renderType, expectedRenderType, materialType, downloadType;
    /**
     * The action, callback and click types on this line are longs, while the type fields above are
     * ints.
     */
    public long loadDataTime, renderDuration, downloadDuration, downloadSize, creativeId, videoDuration, playStartedDuration, actionType, callbackType, clickSceneType, itemClickType;
    public String videoUrl, abParams;
}
