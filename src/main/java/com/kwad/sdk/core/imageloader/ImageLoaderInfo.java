/*
 * Holds image load counts as ints and a double duration in one JSON-mapped record.
 */
package com.kwad.sdk.core.imageloader;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ImageLoaderInfo extends ResponseItem {
    public int totalCount, failedCount, successCount;
    public double duration;
}
