/*
 * ResponseItem pairing a long timestamp with an int count.
 */
package com.kwad.sdk.local.cache.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ElapsedTimeRecord extends ResponseItem {
    public long timestamp;
    public int count;
}
