/*
 * Holds video pre-cache settings: an int adVideoPreCacheSize and a continueLoadingAll flag.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdVideoPreCacheConfig extends ResponseItem {
    public int adVideoPreCacheSize;
    public boolean continueLoadingAll;
}
