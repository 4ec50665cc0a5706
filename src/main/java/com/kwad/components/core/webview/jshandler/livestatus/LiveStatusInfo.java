/*
 * Holds live counts as ints, durations as longs, and ready-made display strings for the watching
 * and like counts, in one JSON-mapped record.
 */
package com.kwad.components.core.webview.jshandler.livestatus;

import com.kwad.sdk.core.response.base.ResponseItem;

public class LiveStatusInfo extends ResponseItem {
    public int status, watchingUserCount, likeUserCount;
    public long totalWatchingDuration, liveDuration;
    public String displayWatchingUserCount, displayLikeUserCount;
}
