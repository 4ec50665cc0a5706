/*
 * Serves only as a container for two nested config classes; SdkConfigData itself has no fields and
 * does not extend ResponseItem.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.contentalliance.coupon.model.ActivityInfo;
import com.kwad.sdk.core.response.base.ResponseItem;

public class SdkConfigData {
    public static class CouponActiveConfig extends ResponseItem {
        public int popUpShowTimeSeconds, videoThreshold, videoSeconds;
        public String title, secondTitle, bottomTitle;
        public TemplateConfig couponOpenConfig, couponInfoConfig;
        public ActivityInfo activityInfo;
    }

    /**
     * Repeats the two TemplateConfig fields of CouponActiveConfig without its text, timing and
     * ActivityInfo fields.
     */
    public static class TemplateConfigMap extends ResponseItem {
        public TemplateConfig couponOpenConfig, couponInfoConfig;
    }
}
