/*
 * Runs the waiting screen for a template job. It loads a banner, an interstitial and a rewarded
 * ad, plays the template video or shows its cover, and animates progress bars that are timed, not
 * driven by the job. The intent is parsed by the view model, and the view model's LiveData streams
 * decide how the screen ends: an error message closes it, a video path opens the preview for a
 * result, and a public path opens the completed screen. The progress animators, the tip timer and
 * the ad callbacks all write to the shared view binding, so onDestroy stops them. The rewarded
 * ad's status is shared between the speed-up button and its callbacks through adStateHolder and
 * waitingForAd.
 */
package com.quaronia.finevideo.module.making

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.aliyun.vodplayer.media.AliyunPlayAuth
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityTemplateMakingBinding
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.making.vm.TemplateMakingVM
import com.quaronia.finevideo.module.preview.TemplatePreviewActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.widget.dialog.ExitTemplateMakingDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.EventMessage
import unnamed.GlideImageLoader
import unnamed.MessageBus
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

/**
 * desc   : 模板制作中页
 */
class TemplateMakingActivity :
    BaseVBActivity<ActivityTemplateMakingBinding, TemplateMakingVM>() {

    /**
     * Created on the first back press and reused after that, so the isPublishing value passed to
     * it is the one read at that first press.
     */
    private var exitDialog: ExitTemplateMakingDialog? = null
    /**
     * Subscription of the three-second tip rotation. It is disposed in onDestroy so the timer
     * stops writing to the view.
     */
    private var tipTimer: Disposable? = null
    /**
     * Cleared to null once the ad fails or closes, so onDestroy only destroys an ad that is still
     * live.
     */
    private var interstitialAd: AdController? = null

    /** 模板任务制作中的广告控制器 */
    private var bannerAd: AdController? = null

    /** 激励广告 */
    private var rewardAd: AdController? = null

    /** 是否需要等待广告加载成功后显示 */
    private var waitingForAd = false
    /**
     * Animates the main bar from 30 up to its max once. It is cancelled in onDestroy.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * Loops the VIP bar forever. It is only created for users without an active VIP, so it may be
     * null at destroy time.
     */
    private var vipProgressAnimator: ValueAnimator? = null
    /**
     * Becomes true on the first loop of the VIP animator. From then on the secondary progress
     * stays at the last value set during the first pass.
     */
    private var vipProgressRepeating = false
    /**
     * Current rewarded-ad state as set by loadRewardAd and its callbacks. showRewardAdOrWait reads
     * it to choose between showing the ad, waiting for it, or reloading it.
     */
    private var adStateHolder = AdStateHolder()

    /**
     * Starts all three ad loads before the intent is parsed, and sends one tracking event only if
     * tracking info exists.
     */
    override fun initData() {
        loadBannerAd()
        loadRewardAd()
        loadInterstitialAd()
        viewModel.parseIntent(intent)
        VideoEffectTracker.getTrackInfo()?.let {
            VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), it)
        }
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {

        // Sent once each time the listeners are set up. The number is passed through as it stands.
        MessageBus.getDefault().post(EventMessage(20001))

        // The first tick comes after 3 s and later ticks come every 3 s. Ticks are moved to the
        // main thread because rotateMakingTip writes to a TextView.
        tipTimer = Observable.interval(3, 3, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { rotateMakingTip(it) }

        mBinding.ivBack.setOnClickListener {
            onBackPressedSupport()
        }

        // The reward path: the tap is logged and then the rewarded ad is shown now, or once it has
        // loaded.
        mBinding.tvBtnSpeedUp.setOnClickListener {
            viewModel.logEvent(StringDecoder.decode("", ""))
            showRewardAdOrWait()
        }

        mBinding.ivBtnVipSpeedUp.setOnClickListener {
            viewModel.logEvent(StringDecoder.decode("", ""))
            // Opens the VIP screen with request code 10000. When it returns, onActivityResult
            // finishes this screen as well. A missing template type is sent as -1.
            VipActivity.start(
                this,
                StringDecoder.decode("", ""),
                10000,
                viewModel.faceMakingInfo?.templateName,
                viewModel.faceMakingInfo?.templateType ?: -1,
                viewModel.faceMakingInfo?.id,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
        }

        // Each stream leads to one outcome: video playback, the cover image, an error that closes
        // the screen, the preview, or the completed screen.
        viewModel.playResponseLiveData.observe(this) { onPlayAuthReceived(it) }
        viewModel.coverLiveData.observe(this) { showTemplateCover(it) }
        viewModel.errorLiveData.observe(this) { onFileReady(it) }
        viewModel.videoPathLiveData.observe(this) { onVideoReady(it) }
        viewModel.publicPathLiveData.observe(this) { onMakingFinished(it) }

        // Shown only for new-user subscription status. startProgressAnimations may still hide it
        // later for an active VIP.
        if(!UserVipManager.isNewUserSubscription()){
            mBinding.ivBtnVipSpeedUp.visibility = View.GONE
        }

        startProgressAnimations()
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
     * Any returned result finishes this screen, whatever its request code. Only a return from the
     * preview replaces the result with RESULT_OK and a boolean flag copied from the returned data,
     * which defaults to false when the data or the extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val isShowSubmit = data?.getBooleanExtra(StringDecoder.decode("", ""), false) ?: false
        if (requestCode == REQUEST_CODE_PREVIEW) {
            val resultIntent = Intent()
            resultIntent.putExtra(StringDecoder.decode("", ""), isShowSubmit)
            setResult(Activity.RESULT_OK, resultIntent)
        }
        finish()
    }

    /**
     * Ads, the timer and both animators are released here so that no callback touches the binding
     * after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        bannerAd?.destroy()
        tipTimer?.dispose()
        progressAnimator?.cancel()
        vipProgressAnimator?.cancel()
        interstitialAd?.destroy()
    }

    /**
     * Back never leaves directly. It shows a confirmation dialog whose confirm action cancels the
     * face fusion job, and it tracks each press.
     */
    override fun onBackPressedSupport() {

        if (exitDialog == null) {
            exitDialog = ExitTemplateMakingDialog(this, viewModel.isPublishing) {
                viewModel.cancelFaceFusionJob()
            }
        }
        exitDialog?.showPopupWindow()
        VideoEffectTracker.getTrackInfo()?.let {
            VideoEffectTracker.trackEvent(StringDecoder.decode("", ""), it, null)
        }
    }

    /**
     * Requires faceMakingInfo and its videoId to be non-null; otherwise the !! throws. The
     * lifecycle observer is attached only once playback starts. Because it is added while the
     * screen is already resumed, the lifecycle replays events up to ON_RESUME to it.
     */
    private fun onPlayAuthReceived(response: PlayResponse) {
        mBinding.videoView.visibility = View.VISIBLE
        lifecycle.addObserver(mPlayerLifecycleObserver)
        val authBuilder = AliyunPlayAuth.AliyunPlayAuthBuilder()
        authBuilder.setVid(viewModel.faceMakingInfo?.videoId!!)
        authBuilder.setPlayAuth(response.playAuth)
        mBinding.videoView.setAutoPlay(true)
        mBinding.videoView.setAliyunPlayAuth(authBuilder.build())
    }

    private fun showTemplateCover(icon: String?) {
        mBinding.ivTemplate.visibility = View.VISIBLE
        GlideImageLoader.loadWebpOrUrl(
            this,
            0,
            icon,
            icon,
            mBinding.ivTemplate
        )
    }

    /**
     * Lazy, so the same observer instance is added on every play-auth response, and
     * LifecycleRegistry ignores an observer that is already registered. It ties player release,
     * pause and resume to this activity.
     */
    private val mPlayerLifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> mBinding.videoView.release()
                Lifecycle.Event.ON_RESUME -> mBinding.videoView.resume()
                Lifecycle.Event.ON_PAUSE -> mBinding.videoView.pause()
                else -> {}
            }
        }
    }

    /**
     * Used for the error stream: the message is shown as an app-wide toast and the screen closes
     * without setting a result.
     */
    private fun onFileReady(content: String) {
        ToastUtils2.show(content, AppContext.getInstance())
        finish()
    }

    /**
     * The content is not read here. Any emission leads straight to the preview.
     */
    private fun onVideoReady(content: String?) {
        navigateToPreview()
    }

    /**
     * The bar is filled to max before leaving so the screen looks finished. On success this
     * activity stays open until the preview returns, and onActivityResult then finishes it. An
     * empty JSON string instead logs, shows a message and closes with RESULT_OK.
     */
    private fun navigateToPreview() {
        mBinding.pbMaking.progress = mBinding.pbMaking.max

        var jsonStr: String = viewModel.getFaceInfoToJsonValue()
        if (StringUtils2.isNotEmpty(jsonStr)) {
            viewModel.logEvent(StringDecoder.decode("", ""))
            TemplatePreviewActivity.start(
                this,
                jsonStr,
                isPublishing = viewModel.isPublishing,
                isEditMode = viewModel.isEditMode,
                requestCode = REQUEST_CODE_PREVIEW,
            )
            setResult(Activity.RESULT_OK)
        } else {
            val msg = StringDecoder.decode("", "")
            viewModel.logTemplateEvent(StringDecoder.decode("", ""), msg)
            ToastUtils2.show(msg, AppContext.getInstance()) // 提示错误消息
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    /**
     * Unlike navigateToPreview, this finishes at once after opening the completed screen. On empty
     * JSON it closes without setting a result.
     */
    private fun onMakingFinished(content: String?) {
        val jsonStr: String = viewModel.getFaceInfoToJsonValue()
        if (StringUtils2.isNotEmpty(jsonStr)) {
            viewModel.logEvent(StringDecoder.decode("", ""))
            CompletedActivity.start(
                this,
                jsonStr,
                isPublishing = viewModel.isPublishing,
            )
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            val msg = StringDecoder.decode("", "")
            viewModel.logTemplateEvent(StringDecoder.decode("", ""), msg)
            ToastUtils2.show(msg, AppContext.getInstance()) // 提示错误消息
            finish()
        }
    }

    /**
     * The banner renders into flAdContainer through the config. On load the container is cleared
     * and shown. On failure, close or error it is hidden, and failures and errors are also logged.
     */
    private fun loadBannerAd() {
        val adConfig = AdRequestConfig()
        adConfig.setContainer(mBinding.flAdContainer)
        bannerAd = AdController(
            activity = this,
            adRequest = AdRequest(AdProductIdConst.templateMakingFeedAdId()),
            adConfig = adConfig,
            callback = object : AdCallback {
                override fun onAdLoaded() {
                    mBinding.flAdContainer.removeAllViews()
                    mBinding.flAdContainer.visibility = View.VISIBLE
                    bannerAd?.showAd(this@TemplateMakingActivity)
                }

                override fun onAdFailed(errorMsg: String?) {
                    viewModel.logAdLoadEvent(StringDecoder.decode("", ""), errorMsg)
                    mBinding.flAdContainer.visibility = View.GONE
                }

                override fun onAdClosed() {
                    mBinding.flAdContainer.removeAllViews()
                    mBinding.flAdContainer.visibility = View.GONE
                }

                override fun onAdError(error: AdError?) {
                    viewModel.logAdLoadEvent(
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "") + error?.code + StringDecoder.decode("", "") + error?.message
                    )
                    mBinding.flAdContainer.visibility = View.GONE
                }
            }
        )
        // resetState is called right after load is requested, before any callback result.
        bannerAd?.load()
        bannerAd?.resetState()
    }


    /**
     * Shown as soon as it loads, unless the activity is finishing or already destroyed. After a
     * failure or a close it is destroyed and set to null, so it appears at most once per screen.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest(StringDecoder.decode("", ""))
        val callback = object : AdCallback {
            override fun onAdLoaded() {
                if (!isFinishing && !isDestroyed) {
                    interstitialAd?.showAd(this@TemplateMakingActivity)
                }
            }

            override fun onAdFailed(errorMsg: String?) {
                // 加载失败时清理
                interstitialAd?.destroy()
                interstitialAd = null
            }

            override fun onAdClosed() {
                // 广告关闭时清理
                interstitialAd?.destroy()
                interstitialAd = null
            }
        }

        interstitialAd = AdController(
            this,
            adRequest,
            AdRequestConfig(),
            callback
        )
        interstitialAd?.load()
    }

    /**
     * Any earlier rewarded controller is destroyed first, so only one is live. The state goes
     * PREPARING, then LOADING right before load, and the callbacks then move it to LOADED,
     * LOAD_FAILED, SHOWED or CLOSED.
     */
    private fun loadRewardAd() {
        rewardAd?.destroy()
        val adConfig = AdRequestConfig()
        adConfig.setPlacement(StringDecoder.decode("", ""))
        adStateHolder.setState(AdState.PREPARING)
        rewardAd = AdController(
            this,
            AdRequest(AdProductIdConst.templateMakingRewardAdId()),
            adConfig,
            object : AdCallback {
                override fun onAdLoaded() {
                    adStateHolder.setState(AdState.LOADED)
                    // Only when the user has already tapped speed-up while the ad was not ready.
                    // The flag is cleared before showing, so one tap shows the ad at most once.
                    if (waitingForAd) {
                        waitingForAd = false
                        rewardAd?.showAd(this@TemplateMakingActivity)
                    }
                }

                override fun onAdFailed(errorMsg: String?) {
                    adStateHolder.setState(AdState.LOAD_FAILED)
                }

                override fun onAdClosed() {
                    adStateHolder.setState(AdState.CLOSED)
                }

                override fun onAdError(error: AdError?) {
                }

                override fun onAdShowed() {
                    adStateHolder.setState(AdState.SHOWED)
                }


                override fun onSkippedVideo() {
                    adStateHolder.setVideoSkipped(true)
                }
            }
        )

        adStateHolder.setState(AdState.LOADING)
        rewardAd?.load()
    }

    /**
     * LOADED shows the ad at once. LOADING only marks the ad to be shown when it loads. Any other
     * state, such as LOAD_FAILED, CLOSED or SHOWED, starts a fresh load, so a second reward after
     * closing needs a reload.
     */
    private fun showRewardAdOrWait() {
        rewardAd?.resetState()
        if (adStateHolder.getState() == AdState.LOADED) {
            rewardAd?.showAd(this)
        } else {
            waitingForAd = true
            val msg = if (adStateHolder.getState() == AdState.LOADING) {
                getString(R.string.loading_plz_wait)
            } else {
                loadRewardAd()
                getString(R.string.ad_load_failed_reloading_plz_wait)
            }
            ToastUtils.showShort(msg)
        }
    }

    /**
     * Both bars start at 30. For example, with a max of 100 the main bar climbs 30 to 100 over 10
     * s, with easing at both ends. The VIP bar makes the same climb every 2 s, for as long as the
     * screen lives.
     */
    private fun startProgressAnimations() {
        progressAnimator = ValueAnimator.ofInt(30, mBinding.pbMaking.max).apply {
            duration = PROGRESS_DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateMakingProgress(it) }
            start()
        }
        // Active VIP users see no VIP bar and no VIP button, and no VIP animator is created for
        // them.
        if (UserVipManager.isVipActive()) {
            mBinding.ivBtnVipSpeedUp.visibility = View.GONE
            mBinding.pbMakingVip.visibility = View.GONE
        } else {
            vipProgressAnimator = ValueAnimator.ofInt(30, mBinding.pbMakingVip.max).apply {
                duration = VIP_PROGRESS_DURATION_MS
                interpolator = AccelerateDecelerateInterpolator()
                repeatMode = ValueAnimator.RESTART

                repeatCount = ValueAnimator.INFINITE
                addUpdateListener { updateVipProgress(it) }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {
                        vipProgressRepeating = true
                    }
                })
                start()
            }
        }
    }

    private fun updateMakingProgress(animator: ValueAnimator) {
        mBinding.pbMaking.progress = animator.animatedValue as Int
    }

    /**
     * During the first pass the secondary bar runs ahead at twice the progress, capped at max.
     * With a max of 100, a progress of 40 gives 80 and a progress of 60 gives 100.
     */
    private fun updateVipProgress(animator: ValueAnimator) {
        mBinding.pbMakingVip.progress = animator.animatedValue as Int
        if (!vipProgressRepeating) {
            mBinding.pbMakingVip.secondaryProgress =
                (mBinding.pbMakingVip.max.coerceAtMost(mBinding.pbMakingVip.progress * 2))
        }
    }

    /**
     * Steps through loadingMessages and wraps to the start. With 3 messages the index goes 1, 2,
     * 0, 1 and so on. The list needs at least one entry, because index 0 is read after a wrap. The
     * tick value is ignored.
     */
    private fun rotateMakingTip(interval: Long?) {
        if (viewModel.progressStep < viewModel.loadingMessages.size - 1) {
            viewModel.progressStep++
        } else {
            viewModel.progressStep = 0
        }
        mBinding.tvMakingTips.text = viewModel.loadingMessages[viewModel.progressStep]
    }

    companion object {

        /**
         * Duration of the single main-bar run, paired with VIP_PROGRESS_DURATION_MS for each
         * VIP-bar loop.
         */
        const val PROGRESS_DURATION_MS = 10000L
        const val VIP_PROGRESS_DURATION_MS = 2000L
        /**
         * Request code matched in onActivityResult to forward the preview's flag.
         */
        const val REQUEST_CODE_PREVIEW = 10086

        @JvmField
        val PLACEHOLDER_TEXT_1 = StringDecoder.decode("", "")
        @JvmField
        val PLACEHOLDER_TEXT_2 = StringDecoder.decode("", "")
        @JvmField
        val PLACEHOLDER_TEXT_3 = StringDecoder.decode("", "")

        /**
         * Starts the screen for a result with request code 1030. It sets three extras, the last
         * one always true.
         */
        fun launch(
            activity: Activity,
            entranceSource: String,
            isPublishing: Boolean
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), entranceSource)
            intent.putExtra(StringDecoder.decode("", ""), isPublishing)
            intent.putExtra(StringDecoder.decode("", ""), true)
            intent.setClass(activity, TemplateMakingActivity::class.java)
            activity.startActivityForResult(intent, 1030)
        }

        /**
         * Starts the screen for a result with request code 1040. Edit mode and the reward-ad
         * option default to false.
         */
        fun launchForResult(
            activity: Activity,
            entranceSource: String,
            isPublishing: Boolean,
            isEditMode: Boolean = false,
            showRewardAd: Boolean = false
        ) {
            val intent = Intent()
            intent.putExtra(StringDecoder.decode("", ""), entranceSource)
            intent.putExtra(StringDecoder.decode("", ""), isPublishing)
            intent.putExtra(StringDecoder.decode("", ""), isEditMode)
            intent.putExtra(StringDecoder.decode("", ""), showRewardAd)
            intent.setClass(activity, TemplateMakingActivity::class.java)
            activity.startActivityForResult(intent, 1040)
        }
    }
}
