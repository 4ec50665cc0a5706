/*
 * Carries two ints, mVideoPlayerType and mVideoPlayerBehavior, both zero until set.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class VideoPlayerStatus extends ResponseItem {
    public int mVideoPlayerType, mVideoPlayerBehavior;
}
