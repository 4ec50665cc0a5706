/*
 * Nests VideoResult, which pairs a result code and message with the video URL, extra info and
 * three long ids.
 */
package com.kwad.components.core.video.report;

import com.kwad.sdk.core.response.base.ResponseItem;

public class VideoResultReporter {
    public static class VideoResult extends ResponseItem {
        public int code;
        public String msg, videoUrl, extraInfo;
        public long llsid, creativeId, photoId;
    }
}
