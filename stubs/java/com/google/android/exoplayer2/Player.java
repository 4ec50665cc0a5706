// Stands in for ExoPlayer's Player and its Listener.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_ENDED = 4;

    interface Listener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onRenderedFirstFrame() {
        }

        default void onPlayerError(PlaybackException error) {
        }
    }
}
