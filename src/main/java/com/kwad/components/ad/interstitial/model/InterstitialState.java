/*
 * Keeps a timestamp with separate show and click counts for interstitials.
 */
package com.kwad.components.ad.interstitial.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class InterstitialState extends ResponseItem {
    public long timestamp;
    public int showCount, clickCount;
}
