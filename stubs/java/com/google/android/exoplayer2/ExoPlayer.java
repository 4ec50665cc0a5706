// Stands in for ExoPlayer's player: plays nothing and reports the end.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays nothing: once it is both prepared and set to play, it posts a single STATE_ENDED to its
 * listeners on the main looper, and it ignores surface, media, repeat and volume.
 */
public class ExoPlayer implements Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private boolean ended;

    /** The player builder. */
    public static class Builder {
        public Builder(Context context) {
        }

        public ExoPlayer build() {
            return new ExoPlayer();
        }
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    public void setMediaItem(MediaItem mediaItem) {
    }

    public void setRepeatMode(int repeatMode) {
    }

    public void setVolume(float volume) {
    }

    public void prepare() {
        prepared = true;
        reportEnd();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        reportEnd();
    }

    public void release() {
        listeners.clear();
        main.removeCallbacksAndMessages(null);
    }

    private void reportEnd() {
        if (!prepared || !playWhenReady || ended) return;
        ended = true;
        main.post(() -> {
            for (Player.Listener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(true, STATE_ENDED);
        });
    }
}
