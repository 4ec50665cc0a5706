/*
 * Runs a page where the user unlocks the baby prediction feature, either by watching a rewarded ad
 * or by buying VIP, over a looping background video. initData reads the launch flag, prepares the
 * background video, loads an ad and sends a tracking event. Ad progress is kept in adStateHolder:
 * loadAd and the AdCallback write it, and showRewardAd and tryFinishAfterAd read it. Closing the
 * ad leads to tryFinishAfterAd, which either returns RESULT_OK or reloads the ad. A successful VIP
 * purchase comes back through onActivityResult and also returns RESULT_OK.
 */
package com.quaronia.finevideo.module.babypredict

import android.content.Intent
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityBabyPredictVipOrAdUnlockPageBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdErrorInfo
import unnamed.AdListenerConfig
import unnamed.AdLoaderConfig
import unnamed.AdStateHolder
import unnamed.EventTracker
import unnamed.TipManager
import unnamed.TipViewFactory
import unnamed.ToastHelper
import unnamed.UserVipManager
import unnamed.vh4

class BabyPredictVipOrAdUnLockPageActivity : BaseVBActivity<ActivityBabyPredictVipOrAdUnlockPageBinding, BabyPredictVipOrAdUnLockPageVM>() {

    /**
     * Created lazily and registered only in initBackgroundVideo once the video file exists. Resume
     * seeks to the position saved in viewModel.pageIndex and restarts playback, and pause stores
     * currentPosition there. Destroy suspends the view and clears the completion listener so the
     * loop restart no longer fires.
     */
    private val lifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    binding.vvBg.apply {
                        seekTo(viewModel.pageIndex)
                        start()
                    }
                }

                Lifecycle.Event.ON_PAUSE -> {
                    binding.vvBg.apply {
                        viewModel.pageIndex = currentPosition
                        pause()
                    }
                }

                Lifecycle.Event.ON_DESTROY -> {
                    binding.vvBg.apply {
                        this.suspend()
                        setOnCompletionListener(null)
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Written by loadAd and every state-changing callback, and read by showRewardAd and
     * tryFinishAfterAd to decide what a tap or an ad close means.
     */
    private val adStateHolder = AdStateHolder()

    /**
     * Null until the first loadAd; each loadAd releases the previous instance and replaces it.
     */
    private var adController: AdController? = null

    companion object {
        /**
         * Request code 1041 is the same one used for the VIP page launches, and onActivityResult
         * checks that code.
         */
        fun start(activity: androidx.fragment.app.FragmentActivity) {
            activity.startActivityForResult(
                Intent().setClass(activity, BabyPredictVipOrAdUnLockPageActivity::class.java),
                1041
            )
        }

        /**
         * The flag is read back into viewModel.adWatched in initData under the same key.
         */
        fun startWithFlag(activity: androidx.fragment.app.FragmentActivity, autoPlayRewardVideo: Boolean) {
            activity.startActivityForResult(
                Intent().putExtra(vh4.Jry("", ""), autoPlayRewardVideo)
                    .setClass(activity, BabyPredictVipOrAdUnLockPageActivity::class.java),
                1041)
        }
    }

    /**
     * Branches on the current ad state: LOADED shows the ad and LOADING only asks the user to
     * wait. Any other state, such as PREPARING, LOAD_FAILED, SHOWED or CLOSED, starts a fresh load
     * and shows a reloading message.
     */
    private fun showRewardAd() {
        adController?.cancelAd()
        when (adStateHolder.state) {
            AdState.LOADED -> {
                adController?.show(this)
            }
            AdState.LOADING -> {
                ToastHelper.show(getString(R.string.loading_plz_wait), this)
            }
            else -> {
                val tip = getString(R.string.ad_load_failed_reloading_plz_wait)
                loadAd()
                ToastHelper.show(tip, this)
            }
        }
    }

    override fun initData() {
        // Defaults to false when the page was opened through start, which puts no extra in the
        // intent.
        viewModel.adWatched = intent.getBooleanExtra(vh4.Jry("", ""), false)
        initBackgroundVideo()
        loadAd()
        EventTracker.track(
            viewModel.trackKey,
            "",
            VideoEffectTrackInfo(2, vh4.Jry("", ""), vh4.Jry("", ""), vh4.Jry("", ""), vh4.Jry("", ""), "")
        )
    }

    override fun initView() {
        binding.ivBtnWatchAd.setOnClickListener {
            viewModel.reportEvent(vh4.Jry("", ""))
            showRewardAd()
        }
        binding.ivBtnBuyVip.setOnClickListener {
            viewModel.reportEvent(vh4.Jry("", ""))
            // When the extra is a VideoDetailResponse, the VIP page opens with that video. When it
            // is missing or of another type, the generic VIP page opens with source value 11. Both
            // use request code 1041, so a successful purchase lands in onActivityResult.
            with(intent.getSerializableExtra(vh4.Jry("", ""))) {
                if (this == null || this !is VideoDetailResponse) {
                    VipActivity.startForVIPForResult(
                        this@BabyPredictVipOrAdUnLockPageActivity,
                        "",
                        "",
                        1041,
                        11
                    )
                } else {
                    VipActivity.startWithVideoForResult(
                        this@BabyPredictVipOrAdUnLockPageActivity,
                        this,
                        1041,
                        "",
                        ""
                    )
                }
            }
        }
        binding.ivBtnBack.setOnClickListener {
            viewModel.reportEvent(vh4.Jry("", ""))
            finish()
        }
        if (!UserVipManager.isVip()) {
            binding.ivBtnBuyVip.isVisible = false
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 1041 counts. This path finishes with
        // buildResultIntent(false, true), while the ad path uses buildResultIntent(true).
        if (requestCode == 1041 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, viewModel.buildResultIntent(false, true))
            finish()
        }
    }

    /**
     * Reached only from onAdClosed. The page finishes with OK if the current ad reports isRewarded
     * or the holder has no pending show. Otherwise it tells the user the ad was not watched to the
     * end and loads a new ad for another try.
     */
    private fun tryFinishAfterAd() {
        val current = adController?.getCurrentAd()
        if (current?.isRewarded == true || !adStateHolder.hasPendingShow()) {
            setResult(RESULT_OK, viewModel.buildResultIntent(true))
            finish()
            return
        }

        ToastHelper.show(getString(R.string.ad_has_not_watch_finished_cannot_use), this)
        loadAd()
    }

    private fun loadAd() {
        // Only one controller is live at a time, because the old one is released before the new
        // one replaces it.
        adController?.release()
        // The state stays PREPARING while the controller is built and becomes LOADING just before
        // load(), so showRewardAd sees LOADING until onAdLoaded or onAdFailed arrives.
        adStateHolder.state = com.quaronia.finevideo.common.ad.AdState.PREPARING
        adController = AdController(
            activity = this,
            adRequest = AdLoaderConfig(AdProductIdConst.babyPredictUnlockAdId()),
            adConfig = AdListenerConfig(),
            callback = object : AdCallback {
                override fun onAdLoaded() {
                    adStateHolder.state = AdState.LOADED
                }

                override fun onAdFailed(reason: String?) {
                    adStateHolder.state = AdState.LOAD_FAILED
                }

                // This is the only callback that shows the tips; the other callbacks pass true,
                // which removes them.
                override fun onAdShown() {
                    adStateHolder.state = AdState.SHOWED
                    showSideTipView()
                    showCenterTipView()
                }

                override fun onAdShowFailed(error: AdErrorInfo?) {
                    showSideTipView(true)
                    showCenterTipView(true)
                }

                // Finishing the video and earning the reward both map to the same VIDEO_FINISHED
                // state.
                override fun onVideoFinished() {
                    adStateHolder.state = AdState.VIDEO_FINISHED
                    showSideTipView(true)
                    showCenterTipView(true)
                }

                override fun onRewardEarned() {
                    adStateHolder.state = AdState.VIDEO_FINISHED
                    showSideTipView(true)
                    showCenterTipView(true)
                }

                // Only records the skip in the holder and leaves the state as it was.
                override fun onSkippedVideo() {
                    adStateHolder.setSkipped(true)
                }

                // Removes both tips before deciding whether the unlock succeeded.
                override fun onAdClosed() {
                    adStateHolder.state = AdState.CLOSED
                    showSideTipView(true)
                    showCenterTipView(true)
                    tryFinishAfterAd()
                }

                override fun onShowError() {
                    ToastUtils.showShort(vh4.Jry("", ""))
                    adStateHolder.state = AdState.SHOW_FAILED
                }
            }
        )
        adStateHolder.state = com.quaronia.finevideo.common.ad.AdState.LOADING
        adController?.load()
    }

    override fun handleBackPressed() {
        super.handleBackPressed()
        viewModel.reportEvent(vh4.Jry("", ""))
    }

    /**
     * 显示中央提示View
     */
    private fun showCenterTipView(adClosed: Boolean = false) {
        // TAG names the tip so a later call can remove it. With adClosed set, the call removes the
        // tip and returns without inflating anything. Otherwise the tip is inflated with the top
        // activity's inflater, shown, and removed after 2500 ms.
        lifecycleScope.launch {
            val TAG = BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + vh4.Jry("", "")
            if (adClosed) {
                TipManager.remove(TAG)
                return@launch
            }
            val params = TipViewFactory.createParams(this@BabyPredictVipOrAdUnLockPageActivity)

            val centerTipView = TipViewFactory.inflate(
                LayoutInflater.from(
                    ActivityUtils.getTopActivity()
                ), vh4.Jry("", "")
            )

            // 显示提示 View
            TipManager.show(TAG, centerTipView, params)

            delay(2500) // 2.5秒后隐藏提示 View

            // 移除提示 View
            TipManager.remove(TAG)
        }
    }

    /**
     * 显示侧边提示View
     */
    private fun showSideTipView(adClosed: Boolean = false) {
        // Uses its own TAG and has no timer, so the side tip stays until a callback passes true.
        lifecycleScope.launch {
            val TAG = BabyPredictVipOrAdUnLockPageActivity::class.java.simpleName + vh4.Jry("", "")
            if (adClosed) {
                TipManager.remove(TAG)
            } else {
                TipManager.showSide(
                    vh4.Jry("", ""), TAG
                )
            }
        }
    }

    /**
     * Copies the video from assets on the IO dispatcher only when the file is missing, and uses
     * the copy's return value as the existence check. If the copy fails, the coroutine returns, so
     * no video plays and the observer is never registered. On success it sets the path, starts
     * playback and restarts on completion to loop.
     */
    private fun initBackgroundVideo() {
        lifecycleScope.launch {
            val videoPath = FileUtils.getDir() + File.separator + vh4.Jry("", "")
            var isExists = File(videoPath).exists()
            if (!isExists) {
                withContext(Dispatchers.IO) {
                    isExists =
                        ResourceUtils.copyFileFromAssets(vh4.Jry("", ""), FileUtils.getDir())
                }
            }
            if (!isExists) {
                return@launch
            }
            withContext(Dispatchers.Main) {
                binding.vvBg.apply {
                    // Adding the observer while the activity is already resumed sends ON_RESUME at
                    // once, so playback seeks to viewModel.pageIndex and starts.
                    lifecycle.addObserver(lifecycleObserver)
                    setVideoPath(FileUtils.getDir() + File.separator + vh4.Jry("", ""))
                    start()
                    setOnCompletionListener {
                        start()
                    }
                }
            }
        }
    }
}
