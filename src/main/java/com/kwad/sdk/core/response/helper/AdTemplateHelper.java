/*
 * Reads ad fields from an AdTemplate: the ad info is always the first entry of adInfoList, and
 * getTaskType goes through it to adBaseInfo.taskType.
 */
package com.kwad.sdk.core.response.helper;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public final class AdTemplateHelper {
    public static AdInfo getAdInfo(AdTemplate adTemplate) {
        // Expects adInfoList to be non-null and to hold at least one entry; entries after the
        // first are ignored.
        return adTemplate.adInfoList.get(0);
    }

    public static int getAdStyle(AdTemplate adTemplate) {
        return adTemplate.adStyle;
    }

    public static int getTaskType(AdTemplate adTemplate) {
        return getAdInfo(adTemplate).adBaseInfo.taskType;
    }
}
