/*
 * Pairs a long timestamp with an int count for locally kept splash data.
 */
package com.kwad.components.ad.splashscreen.local;

import com.kwad.sdk.core.response.base.ResponseItem;

public class LocalSplashInfo extends ResponseItem {
    public long timestamp;
    public int count;
}
