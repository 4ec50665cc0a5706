/*
 * Nests PreLoadItem, which keeps a preload id together with its cache time and its expiry time.
 */
package com.kwad.components.ad.splashscreen;

import com.kwad.sdk.core.response.base.ResponseItem;

public class SplashPreloadManager {
    public static class PreLoadItem extends ResponseItem {
        public long cacheTime, expiredTime;
        public String preloadId;
    }
}
