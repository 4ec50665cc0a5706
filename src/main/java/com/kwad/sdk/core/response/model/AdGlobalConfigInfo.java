/*
 * Holds a page type, a NeoScanAggregationSceneInfo of count-down, swipe and mute settings, and an
 * AdVideoPreCacheConfig reference; object fields are null until assigned.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdGlobalConfigInfo extends ResponseItem {
    public int neoPageType;
    public NeoScanAggregationSceneInfo neoScanAggregationSceneInfo;
    public AdVideoPreCacheConfig adVideoPreCacheConfig;

    public static class NeoScanAggregationSceneInfo extends ResponseItem {
        public boolean neoCountDownNeedSwipeTrigger, noActionStopCountDown, guidSwipezShowMore, mute;
        public int neoCountDownTime, noActionTime;
    }
}
