/*
 * Nests StreamInfo, which gives a stream's type, index, count and status as ints.
 */
package com.kwad.components.core.request.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class StreamRequest {
    public static class StreamInfo extends ResponseItem {
        public int streamType, streamIndex, streamCount, streamStatus;
    }
}
