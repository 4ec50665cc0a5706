/*
 * A FrameLayout that stacks, from bottom to top, a center-cropped cover, a hidden watermark in the
 * top-end corner, the top bar, the bottom bar and a horizontal progress bar, so later children
 * draw over earlier ones. Playback is kept only as state. A source setter stores its object and
 * calls resume when autoPlay is on. resume needs a source and canPlay, then runs the first-frame
 * listener, fills the progress bar and sets paused back to true. release pauses and drops the
 * source, so resume returns early until a new source is set.
 */
package com.quaronia.finevideo.ui.widget.paly;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.quaronia.finevideo.R;

import unnamed.VideoSizeListener;

/**
 * The video player: a cover, a top bar with a back button, a bottom bar and a progress line. The Aliyun VOD player
 * behind it is a stand-in that plays nothing, so a started video reports its end at once.
 */
public class DesPlayView extends FrameLayout {

    public enum ScreenMode { Small, Full }

    /**
     * Nothing in this class sets Full; callers write this public field, and exitFullScreen is the
     * path back to Small.
     */
    public ScreenMode mCurrentScreenMode = ScreenMode.Small;
    /**
     * The child bars and the progress bar are public so callers can reach them directly, for
     * example to attach click listeners.
     */
    public DesTopView mDesTopView;
    public BottomView mBottomView;
    public ProgressBar mBottomProgress;

    private final ImageView cover;
    private final ImageView waterMark;
    private ViewGroup container;
    private IAliyunVodPlayer.VideoScalingMode scalingMode;
    private Object source;
    private boolean autoPlay;
    /**
     * Starts true. resume sets it false only while onCompletion runs, so a first-frame listener
     * reads false, and it is true again once resume returns.
     */
    private boolean paused = true;
    /**
     * A gate that resume checks; clearing it makes resume a no-op even when a source is set.
     */
    private boolean canPlay = true;
    private Runnable firstFrameListener;

    public DesPlayView(Context context) {
        this(context, null);
    }

    public DesPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        waterMark = new ImageView(context);
        waterMark.setImageResource(R.mipmap.ic_launcher);
        waterMark.setVisibility(GONE);
        // The FrameLayout params carry the END|TOP gravity, which setWaterMarkSize keeps because
        // it edits this same params object.
        addView(waterMark, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        mDesTopView = new DesTopView(context);
        addView(mDesTopView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mBottomView = new BottomView(context);
        addView(mBottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mBottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100, onCompletion's fill to getMax() sets the progress to 100.
        mBottomProgress.setMax(100);
        // Added last with BOTTOM gravity, it sits over the lower edge of the bottom bar and draws
        // above it.
        addView(mBottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void initCache(boolean enable, String dir, int maxDuration, long maxSize) {
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        // Turning autoPlay on starts playback at once if a source is already set; turning it off
        // does not pause.
        this.autoPlay = autoPlay;
        if (autoPlay) resume();
    }

    public void setCoverUrl(String url) {
        // Glide loads asynchronously into the cover, and a new call replaces any earlier request
        // on the same ImageView.
        Glide.with(this).load(url).into(cover);
    }

    public void setAliyunPlayAuth(AliyunPlayAuth auth) {
        // The auth object and both path setters all go through setSource, so they behave the same
        // apart from the stored type.
        setSource(auth);
    }

    public void setLocalSource(String path) {
        setSource(path);
    }

    public void setVideoPath(String path) {
        setSource(path);
    }

    private void setSource(Object source) {
        this.source = source;
        // When the source is null, this resume returns early, so clearing the source never reports
        // a completion.
        if (autoPlay) resume();
    }

    public void setVideoScalingMode(IAliyunVodPlayer.VideoScalingMode mode) {
        scalingMode = mode;
    }

    public void bindContainer(ViewGroup container) {
        this.container = container;
    }

    public void setWaterMark(boolean show) {
        waterMark.setVisibility(show ? VISIBLE : GONE);
    }

    public void setWaterMarkSize(int width, int height) {
        // The watermark was added in the constructor, so its layout params are never null here.
        ViewGroup.LayoutParams params = waterMark.getLayoutParams();
        params.width = width;
        params.height = height;
        waterMark.setLayoutParams(params);
    }

    /** Nothing is decoded under the host: there is no sound to mute and no video size to report. */
    public void setMuteMode(boolean muted) {
    }

    public void setMVideoSizeListener(VideoSizeListener listener) {
    }

    public void setOnFirstFrameStartListener(Runnable listener) {
        // The listener runs on every resume that passes the gate, not only the first.
        firstFrameListener = listener;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        // For example, with a source set and canPlay true, each call runs the listener, sets the
        // progress to 100 and leaves paused true.
        if (source == null || !canPlay) return;
        paused = false;
        onCompletion();
    }

    public void pause() {
        paused = true;
    }

    public void release() {
        pause();
        source = null;
    }

    public boolean exitFullScreen() {
        // Returns false when already Small, so a caller can tell whether this call changed the
        // mode.
        if (mCurrentScreenMode != ScreenMode.Full) return false;
        mCurrentScreenMode = ScreenMode.Small;
        return true;
    }

    private void onCompletion() {
        // The listener runs before the progress fill and before paused is set back to true.
        if (firstFrameListener != null) firstFrameListener.run();
        mBottomProgress.setProgress(mBottomProgress.getMax());
        paused = true;
    }

    public static class DesTopView extends LinearLayout {
        private final ImageView back;

        public DesTopView(Context context) {
            super(context);
            back = new ImageView(context);
            back.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            addView(back);
        }

        public void setClickListener(View.OnClickListener listener) {
            // Only the back icon gets the listener; taps elsewhere on the bar do nothing.
            back.setOnClickListener(listener);
        }

        public void setBackVisible(boolean visible) {
            back.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public static class BottomView extends LinearLayout {
        public ImageView mFullStateBtn;

        public BottomView(Context context) {
            super(context);
            // END gravity puts the full-screen icon at the trailing edge. No click listener is set
            // here; callers attach one through the public field.
            setGravity(Gravity.END);
            mFullStateBtn = new ImageView(context);
            mFullStateBtn.setImageResource(android.R.drawable.ic_menu_crop);
            addView(mFullStateBtn);
        }
    }
}
