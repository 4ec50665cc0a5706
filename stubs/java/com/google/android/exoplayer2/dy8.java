// Stands in for ExoPlayer's player (obfuscated names as the callers use them): plays nothing and reports the end.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class dy8 implements Player {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.Listener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private boolean ended;

    /** The player builder. */
    public static class Skx {
        public Skx(Context context) {
        }

        /** build */
        public dy8 SzC75() {
            return new dy8();
        }
    }

    /** addListener */
    public void b0(Player.Listener listener) {
        listeners.add(listener);
    }

    /** setVideoSurfaceView */
    public void DGv7(SurfaceView surfaceView) {
    }

    /** setMediaItem */
    public void H(MediaItem mediaItem) {
    }

    /** setRepeatMode */
    public void n0(int repeatMode) {
    }

    /** setVolume */
    public void dy8(float volume) {
    }

    /** prepare */
    public void KUU() {
        prepared = true;
        reportEnd();
    }

    /** setPlayWhenReady */
    public void KVyZz(boolean playWhenReady) {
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
            for (Player.Listener l : new ArrayList<>(listeners)) l.xDS(true, STATE_ENDED);
        });
    }
}
