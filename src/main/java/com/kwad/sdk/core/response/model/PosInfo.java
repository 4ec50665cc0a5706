/*
 * Holds one ad position entry: id, expiry, index, flag, weight and a valid flag.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class PosInfo extends ResponseItem {
    public long posId, expireTime;
    public int index, flag, weight;
    public boolean valid;
}
