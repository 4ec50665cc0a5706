/*
 * Records load state for one ad: cache origin, load and download times, download size and type.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AdStatusInfo extends ResponseItem {
    public boolean loadFromCache;
    public long loadDataTime, downloadFinishTime, downloadSize;
    public int downloadType;
}
