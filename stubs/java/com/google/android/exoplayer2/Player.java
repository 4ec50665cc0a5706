// Stands in for ExoPlayer's Player and its Listener (obfuscated callback names as the callers use them).
package com.google.android.exoplayer2;

public interface Player {
    int STATE_ENDED = 4;

    interface Listener {
        /** onPlayerStateChanged */
        default void xDS(boolean playWhenReady, int playbackState) {
        }

        /** onRenderedFirstFrame */
        default void yRy() {
        }

        /** onPlayerError */
        default void Kgh(PlaybackException error) {
        }
    }
}
