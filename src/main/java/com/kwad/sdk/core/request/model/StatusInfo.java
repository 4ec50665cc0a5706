/*
 * Nests a status tree: SplashAdInfo carries a daily show count and a SplashStyleControl of three
 * disable flags, NativeAdRequestInfo wraps a NativeAdStyleControl with one shake flag, and a list
 * holds StatusItemInfo entries. Nested object fields start null, so each level needs a null check
 * before it is read.
 */
package com.kwad.sdk.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class StatusInfo extends ResponseItem {
    public int primaryStatus, secondaryStatus;
    public SplashAdInfo splashAdInfo;
    public NativeAdRequestInfo nativeAdRequestInfo;
    public List<StatusItemInfo> statusItemInfos;

    public static class NativeAdRequestInfo extends ResponseItem {
        public NativeAdStyleControl nativeAdStyleControl;
    }

    public static class NativeAdStyleControl extends ResponseItem {
        public boolean enableShake;
    }

    public static class SplashAdInfo extends ResponseItem {
        public int dailyShowCount;
        public SplashStyleControl splashStyleControl;
    }

    public static class SplashStyleControl extends ResponseItem {
        public boolean disableShake, disableRotate, disableSlide;
    }
}
