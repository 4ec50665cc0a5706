/*
 * Holds one bid's creative and material ids, its ecpm values and its win notice URL.
 */
package com.kwad.components.ad.adbit;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdBid extends ResponseItem {
    public long creativeId, ecpm;
    public int bidEcpm;
    public String winNoticeUrl, materialId;
}
