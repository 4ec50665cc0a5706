/*
 * Pairs a long timestamp with an int count as interstitial data.
 */
package com.kwad.components.ad.interstitial.data;

import com.kwad.sdk.core.response.base.ResponseItem;

public class InterstitialData extends ResponseItem {
    public long timestamp;
    public int count;
}
