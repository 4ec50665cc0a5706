/*
 * Shows a screen with a looping background video and a pulsing start button, and tapping that
 * button opens BabyPredictEditActivity with the picture path that launch placed in the intent.
 * initData first checks for the video file in FileUtils.getDir() and, if it is missing, copies it
 * out of assets on the IO dispatcher. Only after that does it play the video on the main thread. A
 * lifecycle observer saves the playback position in the view model on pause and seeks back to it
 * on resume. The pulse animator set is kept in a field so that onDestroy can stop it.
 */
package com.quaronia.finevideo.module.detail.baby

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ResourceUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityBabyPredictDetailBinding
import com.quaronia.finevideo.module.detail.baby.vm.BabyPredictDetailVM
import com.quaronia.finevideo.module.making.BabyPredictEditActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ClickGuard
import unnamed.Strings
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

class BabyPredictDetailActivity : BaseVBActivity<ActivityBabyPredictDetailBinding, BabyPredictDetailVM>(),
    View.OnClickListener {
    /**
     * Kept only so onDestroy can cancel it; both child animators repeat forever, so they would
     * keep running without that cancel.
     */
    private var pulseAnimatorSet: AnimatorSet? = null
    override fun initData() {
        UserVipManager.markGuideShown()
        initBackgroundVideo()
        startPulseAnimation()
        VideoEffectTracker.trackPageView(viewModel.content, "", VideoEffectTracker.getTrackSource())
    }


    override fun initListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.ivStartPredict.setOnClickListener(this)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * 开始脉冲动画
     */
    private fun startPulseAnimation() {
        // Runs from 0.95 to 1 in 300 ms; with REVERSE and INFINITE it swings back each time, so
        // one shrink-and-grow cycle takes 600 ms.
        val firstPulseAnim = ObjectAnimator.ofFloat(binding.ivStartPredict, Strings.decode("", ""), 0.95f, 1f)
        firstPulseAnim.repeatMode = ObjectAnimator.REVERSE
        firstPulseAnim.repeatCount = ObjectAnimator.INFINITE
        firstPulseAnim.duration = 300

        val secondPulseAnim = ObjectAnimator.ofFloat(binding.ivStartPredict, Strings.decode("", ""), 0.95f, 1f)
        secondPulseAnim.repeatMode = ObjectAnimator.REVERSE
        secondPulseAnim.repeatCount = ObjectAnimator.INFINITE
        secondPulseAnim.duration = 300

        pulseAnimatorSet = AnimatorSet().apply {
            // Both animators share the same target, range and duration, so starting them together
            // keeps them in step.
            playTogether(firstPulseAnim, secondPulseAnim)
            start()
        }
    }

    override fun onClick(v: View?) {
        // 防止重复点击
        if (ClickGuard.isRapidRepeat()) {
            return
        }
        // A null view gives a null id, which matches no branch, so such a click does nothing.
        when (v?.id) {
            R.id.iv_back -> {
                handleBackPressed()
                VideoEffectTracker.trackClickEvent(viewModel.content, Strings.decode("", ""), null, "", VideoEffectTracker.getTrackSource())
            }
            R.id.iv_start_predict -> {
                // Forwards the picture path that launch stored; if the extra is absent, an empty
                // string is passed instead of null.
                BabyPredictEditActivity.start(this, intent.getStringExtra(Strings.decode("", ""))
                    ?:"")
                VideoEffectTracker.trackClickEvent(viewModel.content, Strings.decode("", ""), null, "", VideoEffectTracker.getTrackSource())

            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        pulseAnimatorSet?.cancel()
    }

    companion object {
        fun launch(context: Context, picturePath: String) {
            val intent = Intent().putExtra(Strings.decode("", ""), picturePath).apply {
                setClass(context, BabyPredictDetailActivity::class.java)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so one observer instance is used, and it is added only once the video file exists; if
     * the copy fails, lifecycle events never touch the video view.
     */
    private val playerLifecycleObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.suspend()
                    binding.vvBg.setOnCompletionListener(null)
                }

                Lifecycle.Event.ON_RESUME -> {
                    binding.vvBg.apply {
                        // 恢复播放
                        seekTo(viewModel.position)
                        start()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    binding.vvBg.apply {
                        // 暂停了
                        viewModel.position = currentPosition
                        pause()
                    }
                }

                else -> {}
            }
        }
    }

    private fun initBackgroundVideo() {
        lifecycleScope.launch {
            // Where the background video is expected to be after being copied out of assets.
            val output = FileUtils.getDir() + File.separator + Strings.decode("", "")
            // 检查背景视频本地是否存在
            var checkFile = File(output).exists()
            if (!checkFile) {
                // 本地不存在，先从资源文件复制出来
                val success = withContext(Dispatchers.IO) {
                    // Disk work runs on the IO dispatcher; its boolean result replaces checkFile,
                    // so a failed copy skips playback entirely.
                    ResourceUtils.copyFileFromAssets(
                        Strings.decode("", ""),
                        FileUtils.getDir()
                    )
                }
                checkFile = success
            }
            if (checkFile) {
                withContext(Dispatchers.Main) {
                    binding.vvBg.apply {
                        // The observer is registered here, after the file check, so pause and
                        // resume only act once a video path has been set.
                        lifecycle.addObserver(playerLifecycleObserver)
                        setVideoPath(FileUtils.getDir() + File.separator + Strings.decode("", ""))
                        start()
                        // Restarting on completion makes the background video loop until the
                        // screen is destroyed.
                        setOnCompletionListener {
                            start()
                        }
                    }
                }
            }
        }
    }
}
