/*
 * Carries feed load and render figures as public fields of a ResponseItem, along with a list of
 * entries for single materials.
 */
package com.kwad.components.ad.feed.monitor;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class FeedPageInfo extends ResponseItem {
    public int status, loadStatus, adNum, type, materialType, renderType, expectedRenderType, callbackType;
    public long loadType, loadDataDuration, resourceLoadDuration, renderDuration, convertDuration;
    public String materialUrl, extMsg, abParams;
    /**
     * Each FeedMaterialInfo repeats materialType and materialUrl for one material and adds its
     * creativeId. The list is null until it is set, because it has no initializer.
     */
    public List<FeedMaterialInfo> materialInfoList;

    public static class FeedMaterialInfo extends ResponseItem {
        public int materialType;
        public String materialUrl;
        public long creativeId;
    }
}
