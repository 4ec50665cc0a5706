/*
 * Previews a wallpaper from a path passed in the intent, draws a clock and date over it, and lets
 * the user apply it after VIP or unlock checks. initListeners reads the path, wires the buttons
 * and calls loadWallpaper. loadWallpaper either loads a still image or plays the file muted and
 * looped through a MediaPlayer, whose pause, resume and release follow the activity lifecycle. The
 * bottom button sends users who are neither VIP nor unlocked to VipActivity. A RESULT_OK return
 * carrying a true flag sets vipUnlocked and clicks the button again, which then reaches
 * UnlockManager.requestUnlock. finishWithResult closes the screen with RESULT_OK on success and
 * only shows a toast on failure.
 */
package com.quaronia.finevideo.module.wallpaper

import android.app.Activity
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.blankj.utilcode.util.TimeUtils
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityNiceWallpaperPreviewBinding
import com.quaronia.finevideo.ui.activity.VipActivity
import unnamed.GlideImageLoader
import unnamed.Logger
import unnamed.RomUtils
import unnamed.Strings
import unnamed.ToastUtils2
import unnamed.UnlockCallback
import unnamed.UnlockManager
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils

class NiceWallpaperPreviewActivity : BaseVBActivity<ActivityNiceWallpaperPreviewBinding, NiceWallpaperPreviewVM>() {

    /**
     * Empty until initListeners reads EXTRA_PATH. loadWallpaper, the VIP launch and the unlock
     * request all use this value.
     */
    var path: String = ""

    override fun initView() {
    }

    override fun initListeners() {
        VideoEffectTracker.trackEvent(
            eventId = Strings.value("", ""),
            page = "",
            trackInfo = VideoEffectTracker.trackInfo
        )
        // Must be read before loadWallpaper runs and before any click, since both use path. A
        // missing extra gives an empty string.
        path = intent.getStringExtra(EXTRA_PATH) ?: ""
        getBinding().ivBack.setOnClickListener {
            VideoEffectTracker.trackClick(
                Strings.value("", ""),
                Strings.value("", ""),
                null,
                null,
                VideoEffectTracker.trackInfo
            )
            finish()
        }
        // 获取并显示时间
        getBinding().tvClock.apply {
            ViewUtils.applyTypeface(context, this, false, textId = Strings.value("", ""))
            val sdf = TimeUtils.getSafeDateFormat(Strings.value("", ""))
            text = TimeUtils.getNowString(sdf)
        }

        // 获取并显示日期
        getBinding().tvDate.apply {
            val dayOfWeek = TimeUtils.getChineseWeek(System.currentTimeMillis())
            val sdf = TimeUtils.getSafeDateFormat(Strings.value("", "") + dayOfWeek)
            text = TimeUtils.getNowString(sdf)
        }
        getBinding().clBtnBottom.setOnClickListener {
            // An active VIP or a flag returned from VipActivity lets the click go on to unlock.
            // Otherwise the VIP screen opens under REQUEST_VIP and this click ends.
            if (!UserVipManager.isVipActive() && !getViewModel().vipUnlocked) {
                val back = intent.getBooleanExtra(EXTRA_VIP_ONLY, false)
                // useBackStyle is the inverse of the vipOnly extra. For example, start(...,
                // vipOnly = true) gives useBackStyle false.
                VipActivity.LAUNCHER.startForRetry(this, data = path, requestCode = REQUEST_VIP, useBackStyle = !back)
                VideoEffectTracker.trackClick(
                    Strings.value("", ""),
                    Strings.value("", ""),
                    null,
                    null,
                    VideoEffectTracker.trackInfo
                )
                return@setOnClickListener
            }
            // Only the callback's result decides whether the screen closes with RESULT_OK or just
            // shows a failure toast.
            UnlockManager.requestUnlock(path, isVipUser = true, activity = this, unlockCallback = object : UnlockCallback {
                override fun onResult(success: Boolean) {
                    finishWithResult(success)
                }
            })
        }

        // Any exception while preparing playback, such as setDataSource rejecting the path, is
        // caught here. The toast is posted to the root view's queue rather than shown inline.
        try {
            loadWallpaper()
        } catch (e: Exception) {
            e.printStackTrace()
            getBinding().root.post {
                ToastUtils2.showToast(Strings.value("", ""), this@NiceWallpaperPreviewActivity)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // On the target ROM, success is read from UnlockManager.isUnlocked and the result code is
        // ignored. Elsewhere only RESULT_OK counts as success.
        if (requestCode == REQUEST_SETTING) {
            if (RomUtils.isTargetRom()) {
                finishWithResult(UnlockManager.isUnlocked(this))
            } else {
                finishWithResult(resultCode == Activity.RESULT_OK)
            }
        } else if (requestCode == REQUEST_VIP) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing data or a missing extra leaves the flag false, so the button is not
                // clicked again.
                getViewModel().vipUnlocked = data?.getBooleanExtra(Strings.value("", ""), false) ?: false

                if (getViewModel().vipUnlocked) {
                    // 成功登录VIP，模拟点击去解锁
                    getBinding().clBtnBottom.performClick()
                }
            }
        }

        Logger.log(
            Strings.value("", ""),
            Strings.value("", "") + requestCode + Strings.value("", "") + resultCode
        )
    }

    override fun onResume() {
        super.onResume()
        val text = Strings.value("", "")
        // The text is compared first, so repeated resumes do not set the same label again. The
        // label changes only once VIP is active.
        if (UserVipManager.isVipActive() && getBinding().tvBtnBottom.text != text) {
            getBinding().tvBtnBottom.text = text
        }
    }

    /**
     * 加载壁纸
     */
    fun loadWallpaper() {
        // For an image path the texture view is hidden and the method returns before the lazy
        // MediaPlayer is touched, so no player is created.
        if (!getViewModel().isVideoPath(path)) {
            getBinding().viewFullTexture.visibility = View.GONE
            GlideImageLoader.loadPlaceholderImage(
                context = this,
                url = path,
                view = getBinding().ivPreview
            )
            return
        }
        val mediaPlayer = mediaPlayer

        mediaPlayer.isLooping = true
        mediaPlayer.setVolume(0F, 0F)
        // The observer is added only for video paths. It ties the player's pause, resume and
        // release to the lifecycle from here on.
        lifecycle.addObserver(playerLifecycleObserver)
        mediaPlayer.setDataSource(path)

        // The reported video size is posted to the texture view, so setTextureSize runs from the
        // view's message queue.
        mediaPlayer.setOnVideoSizeChangedListener { _, width, height ->
            getBinding().viewFullTexture.post {
                getBinding().viewFullTexture.setTextureSize(width, height)
            }
        }


        getBinding().viewFullTexture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // Preparation starts only once a surface exists, so the player has an output before
            // prepareAsync is called.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                mediaPlayer.setSurface(Surface(surface))
                mediaPlayer.prepareAsync()
                mediaPlayer.setOnPreparedListener {
                    // The lifecycle observer checks isVideoReady, so its start and pause calls
                    // never reach the player before it is prepared.
                    isVideoReady = true
                    mediaPlayer.start()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                // 可以处理尺寸变化
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                // 当SurfaceTexture更新时回调
            }
        }
    }


    /**
     * Lazy, so a player exists only after loadWallpaper handles a video path.
     */
    private val mediaPlayer by lazy { MediaPlayer() }
    private var isVideoReady = false

    fun finishWithResult(success: Boolean) {
        if (success) {
            ToastUtils2.showToast(Strings.value("", ""), this@NiceWallpaperPreviewActivity)
            VideoEffectTracker.trackSelect(Strings.value("", ""))
            // The extra carries vipUnlocked, so the caller can tell whether the unlock followed a
            // VIP grant made from this screen.
            val data = Intent().putExtra(Strings.value("", ""), getViewModel().vipUnlocked)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            ToastUtils2.showToast(Strings.value("", ""), this@NiceWallpaperPreviewActivity)
        }
    }

    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    if (isVideoReady && !mediaPlayer.isPlaying) {
                        mediaPlayer.start()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    if (isVideoReady && mediaPlayer.isPlaying) {
                        mediaPlayer.pause()
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    // The player is released on destroy and is never rebuilt, because the lazy
                    // value is already set.
                    mediaPlayer.release()
                }

                else -> {}
            }
        }
    }

    override fun initImmersionBar() {}
    companion object Launcher {
        private const val REQUEST_SETTING = 1003
        const val REQUEST_VIP = 1004
        val EXTRA_PATH = Strings.value("", "")
        val EXTRA_VIP_ONLY = Strings.value("", "")

        /**
         * Starts the preview under REQUEST_SETTING, so the caller receives whatever
         * finishWithResult sets.
         */
        fun start(
            activity: Activity,
            path: String,
            vipOnly: Boolean = false,
        ) {

            val intent = Intent(activity, NiceWallpaperPreviewActivity::class.java).apply {
                putExtra(EXTRA_PATH, path)
                putExtra(EXTRA_VIP_ONLY, vipOnly)
            }
            activity.startActivityForResult(intent, REQUEST_SETTING)
        }
    }

    override fun handleBackPressed() {
        // Back handling runs first, then the click is tracked.
        super.handleBackPressed()
        VideoEffectTracker.trackClick(
            Strings.value("", ""),
            Strings.value("", ""),
            null,
            null,
            VideoEffectTracker.trackInfo
        )
    }

}
