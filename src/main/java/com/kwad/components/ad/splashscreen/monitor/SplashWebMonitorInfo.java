/*
 * Records a splash web view event with its URL, scene id, status, time type and duration.
 */
package com.kwad.components.ad.splashscreen.monitor;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SplashWebMonitorInfo extends ResponseItem {
    public String event, url, sceneId;
    public int status, timeType;
    public long durationMs;
}
