/*
 * Collects splash ad monitoring values: the load, check and render timings, the template, offline
 * and native loading times, the preload and creative ids, the counts, and two timeout flags.
 */
package com.kwad.components.ad.splashscreen.monitor;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class SplashMonitorInfo extends ResponseItem {
    public int status, type, checkStatus, count, materialType, totalCount, viewSource, soSource, offlineSource, templateVersionCode, actionType, callbackType;
    public String preloadId, url, interactiveStyle, interactivityDefaultStyle, templateId;
    public long loadDataTime, beforeLoadDataTime, checkDataTime, loadAndCheckDataTime, costTime, cacheValidTime, size, creativeId, posId, showEndTime, tkDefaultTimeout, soLoadTime, offlineLoadTime, tkFileLoadTime, tkInitTime, tkRenderTime, nativeLoadTime, webLoadTime, tkTotalTime, tkRenderType, loadProcessType;
    /**
     * These lists, like elementTypes below, start as null because no field here has an
     * initializer, so a reader has to check them before iterating.
     */
    public List<String> ids, creativeIds, preloadIds;
    public List<Integer> elementTypes;
    public boolean isRotateComposeTimeout, isWebTimeout;
}
