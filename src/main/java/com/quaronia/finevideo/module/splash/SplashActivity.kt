/*
 * Runs the launch screen. It first waits for the privacy and channel checks, then takes one of two
 * paths. In one, it shows a full-screen fallback ad and closes the app when that ad ends. In the
 * other, it loads a splash ad while a muted video, copied from assets, plays behind a progress
 * bar, and afterwards opens MainActivity with the incoming intent's extras. Control runs from
 * initData, directly or through the privacy and channel-config callbacks, into initSplashFlow,
 * which picks the path with ChannelConfig.isAdEnabled(). The view model's flags firstLaunch,
 * guestLogin, splashDone, bindAccount and newUser are shared by the observers, the ad callbacks
 * and onResume, and decide whether a loaded ad is shown at once, on the next resume, or not at
 * all.
 */
package com.quaronia.finevideo.module.splash

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ResourceUtils
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.gyf.barlibrary.ImmersionBar
import com.heytap.msp.push.HeytapPushManager
import com.quaronia.ad.SubstituteAdUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivitySplashBinding
import com.quaronia.finevideo.launch.LaunchHandler
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.utils.FileUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.jessyan.autosize.internal.CancelAdapt
import unnamed.ActivityTracker
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AppInfo
import unnamed.AppLogger
import unnamed.ChannelConfig
import unnamed.ChannelResult
import unnamed.DebugLogger
import unnamed.EventReporter
import unnamed.GuidePrefs
import unnamed.Logger
import unnamed.NotificationHelper
import unnamed.PrivacyCallback
import unnamed.SdkHelper
import unnamed.SceneAdSdk
import unnamed.SpecialEffectNotifier
import unnamed.SplashAdRecord
import unnamed.StartCounter
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.TrackUtils
import unnamed.UserVipManager

/**
 * @Description 开屏页
 */
@SensorsDataIgnoreTrackAppViewScreen
@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseVBActivity<ActivitySplashBinding, SplashVM>(), CancelAdapt {

    companion object {
        const val MAX_SPLASH_DURATION = 10000L
    }

    private val tag = Strings.decode("", "")
    //10s
    private val timeoutMs = 1000L * 10
    /**
     * Holds the pending timeout from scheduleNavigation; it is disposed when a new timeout is
     * scheduled, when the splash ad loads, and in onDestroy.
     */
    var timerDisposable: Disposable? = null
    private var splashAd: AdController? = null
    private var substituteAd: AdController? = null
    /**
     * Null whenever no progress animation is running; cancelProgressAnimation resets it so a later
     * playSplashVideo starts a fresh one.
     */
    private var progressAnimator: ValueAnimator? = null
    private var profileAd: AdController? = null

    /**
     * Both listeners are created once per activity and reused, so a rebuilt player or ad attaches
     * the same handlers that read the shared flags.
     */
    private val playerListener = PlayerListener()
    private val adListener = AdListener()

    // 开屏视频播放器
    private var player: ExoPlayer? = null

    // 是否已上报视频播放结果
    private var adFinished = false
    // 视频文件就绪后是否立即播放
    private var playInVideo = false

    /**
     * Runs the startup sequence. The video copy starts before the privacy check finishes, so the
     * file may already be in the cache by the time initSplashFlow asks for playback.
     */
    override fun initData() {
        changeGuideStatus()
        requestPermissions()
        prepareSplashVideo()
        if (intent.action == Strings.decode("", "")) {
            TrackUtils.trackPushOpen(Strings.decode("", ""))
        } else if (intent.getBooleanExtra(Strings.decode("", ""), false)) {
            TrackUtils.trackStart(Strings.decode("", ""))
        }
    }

    /**
     * The three observers react to view-model progress: setup finishing, the start counter, and
     * the login path resolving.
     */
    override fun initObserver() {
        viewModel.loadingLiveData.observe(this) {
            // Only the normal splash path (isAdEnabled() false) loads the profile ad and continues
            // setup; the fallback-ad path ignores this signal.
            if (!ChannelConfig.isAdEnabled()) {
                loadProfileAd()
                viewModel.startSetup()
            }
        }

        viewModel.bindCancelLiveData.observe(this) {
            val modifyCount = StartCounter
            val count = modifyCount.count()
            // A non-zero count means a start was already recorded, so the counter is cleared and
            // nothing is reported. Only a zero count reports a start.
            if (count > 0) {
                modifyCount.reset()
                return@observe
            } else {
                modifyCount.increment()
                TrackUtils.trackStart(Strings.decode("", ""))
                // 延时后启动次数增加则再上报一次
                binding.flStartAdContainer.postDelayed({
                    // count is the value read before increment(). Example: 0 is read, the counter
                    // becomes 1, and after 500 ms 1 > 0 sends the second report. If another
                    // emission resets the counter to 0 in that window, 0 > 0 fails and nothing
                    // more is sent.
                    if (StartCounter.count() > count) {
                        TrackUtils.trackStart(Strings.decode("", ""))
                        GuidePrefs.setBoolean(Strings.decode("", ""), true)
                    }
                }, 500)
            }
        }

        viewModel.pathLiveData.observe(this) {
            cancelProgressAnimation()
            // If the guest login already saw the ad load (guestLogin true), the ad is shown now.
            // Otherwise firstLaunch is set so that onResume or onAdLoaded can show it later.
            if (viewModel.guestLogin) {
                splashAd?.run {
                    showAd(this@SplashActivity)
                }
            } else {
                viewModel.firstLaunch = true
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false).transparentBar().init()
    }

    /**
     * Runs before super.onCreate so that a second launch into an existing task finishes at once
     * and does not open another splash flow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 不是任务根时，转交意图后直接结束
        if (!this.isTaskRoot) {
            val action = intent?.getStringExtra(Strings.decode("", "")).orEmpty()
            val jsonData = intent?.getStringExtra(Strings.decode("", "")).orEmpty()
            DebugLogger.debug(tag, Strings.decode("", "") + action + Strings.decode("", "") + jsonData)
            // The intent goes to MainActivity only when it carries a non-empty action extra; the
            // view model still receives it in every case.
            if (StringUtils2.isNotEmpty(action)) {
                intent.setClass(this, MainActivity::class.java)
                startActivity(intent)
            }
            viewModel.handleIntent(intent)
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
    }

    /**
     * Frees all three ad controllers, the pending timer and the player. The timer callback would
     * otherwise still run after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        splashAd?.release()
        substituteAd?.release()
        profileAd?.release()
        timerDisposable?.dispose()
        player?.release()
    }

    override fun onResume() {
        super.onResume()
        viewModel.active = true
        // On the first resume neither ad flag is set, so the final branch sets firstLaunch. Later
        // resumes either show an ad that loaded in the background, or navigate once splashDone was
        // set by the timeout, an ad failure or onAdShow.
        if (viewModel.firstLaunch && viewModel.guestLogin) {
            // If it's first time launch and guest login is done, show splash ad.
            viewModel.firstLaunch = false
            splashAd?.showAd(this)
        } else if (viewModel.splashDone) {
            navigateToMain()
        } else {
            viewModel.firstLaunch = true
        }
    }

    override fun onPause() {
        super.onPause()
        viewModel.active = false
    }


    /**
     * Skips the privacy prompt only when both a custom channel and privacy consent are already
     * stored. Otherwise the flow continues inside onPrivacyGranted.
     */
    private fun requestPermissions() {
        if (StringUtils2.isNotEmpty(ChannelConfig.getCustomActivityChannel())
                && ChannelConfig.isPrivacyAgreed()
        ) {
            // 已有渠道信息且已同意政策，直接进入开屏流程
            initSplashFlow()
        } else {
            AppLogger.log(Log.DEBUG, tag, Strings.decode("", ""), null)
            SceneAdSdk.setPrivacyCallback(this, object : PrivacyCallback {
                override fun onPrivacyResult(privacyType: Int) {
                    // Maps result codes 0, 1 and 2 to tracking calls; any other value is not
                    // tracked.
                    when (privacyType) {
                        0 -> TrackUtils.trackPolicyAgreed()
                        1 -> TrackUtils.trackPolicyDenied(
                            true
                        )

                        2 -> TrackUtils.trackPolicyDenied(
                            false
                        )
                    }
                }

                override fun onPrivacyGranted() {
                    AppLogger.log(
                        Log.DEBUG, tag, Strings.decode("", ""), null
                    )
                    // The ad SDK and the other SDKs are set up only after consent, and only then
                    // is channel config requested.
                    SceneAdSdk.setup(application, false)
                    LaunchHandler.initSdks()
                    checkPolicyThenLoad()
                }
            })
        }
    }

    private fun checkPolicyThenLoad() {
        AppLogger.log(Log.INFO, tag, Strings.decode("", ""), null)
        // The channel result arrives asynchronously through handleSplashConfig, which always ends
        // by calling initSplashFlow.
        SdkHelper.setAdListener(1) { result: ChannelResult? -> handleSplashConfig(result) }
    }

    /**
     * Whether or not the lookup returns a channel, a custom channel is stored before
     * initSplashFlow, so later reads of getCustomActivityChannel() find a value.
     */
    private fun handleSplashConfig(result: ChannelResult?) {
        // 处理渠道配置结果
        if (result != null && !result.channel.isNullOrEmpty()) {
            Logger.error(tag, Strings.decode("", "") + result.channel + Strings.decode("", "") + AppInfo.getChannelName(this) + Strings.decode("", "") + result.natureUser)
            AppLogger.log(Log.DEBUG, tag, Strings.decode("", "") + result.natureUser, null)
            // Stores the channel and the user flag, then starts the analytics SDK, so events
            // tracked after this carry the channel as a shared property.
            ChannelConfig.run {
                setCustomActivityChannel(result.channel ?: "")
                EventReporter.registerSuperProperty(result.channel ?: "")
                setNatureUser(result.natureUser)
                EventReporter.initSensorsSdk(application)
            }

            SpecialEffectNotifier.preloadBanners()
            initSplashFlow()

            TrackUtils.trackSplashEvent(Strings.decode("", ""))
        } else {
            //默认给个类型，确保都是有的
            ChannelConfig.setCustomActivityChannel(
                ChannelConfig.getChannel(
                    this
                )
            )
            // With a null result or an empty channel, the device's own channel from
            // ChannelConfig.getChannel is used instead.
            Logger.warn(tag, Strings.decode("", "") + result + Strings.decode("", "") + ChannelConfig.getCustomActivityChannel() + Strings.decode("", ""))
            initSplashFlow()
            TrackUtils.trackSplashEvent(Strings.decode("", ""))
        }
    }

    /**
     * If the copy is still running, this only sets playInVideo, and the copy coroutine starts
     * playback once the file is written.
     */
    private fun playVideoOrDefer() {
        if (viewModel.isCacheFileExists) {
            playSplashVideo()
        } else {
            playInVideo = true
        }
    }

    private fun initSplashFlow() {
        Log.d(Strings.decode("", ""), Strings.decode("", "") + ChannelConfig.getChannel(this))
        Log.d(Strings.decode("", ""), Strings.decode("", "") + ChannelConfig.getCustomActivityChannel())
        Log.d(Strings.decode("", ""), Strings.decode("", "") + ChannelConfig.isNatureUser())
        // When isAdEnabled() is true, only the fallback ad runs: no splash ad, video, notification
        // channel or login.
        if (ChannelConfig.isAdEnabled()) {
            loadSubstituteAd()
        } else {
            loadSplashAd()
            createNotificationChannel()
            // 获取广告列表
            viewModel.loadAppWidgetBannerList()

            viewModel.handleIntent(intent)
            playVideoOrDefer()
            // Users who pass canUseFeature() go straight to setup; the others log in as guests
            // first, and that login drives pathLiveData.
            if (UserVipManager.canUseFeature()) {
                viewModel.startSetup()
            } else {
                viewModel.loginForGuest()
            }
        }

    }

    //推送通知栏
    private fun createNotificationChannel() {
        // Needs API 26 or higher, where notification channels exist, and a device on which the
        // push SDK reports support.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && HeytapPushManager.isSupportPush(
                this
            )
        ) {
            val channelId = Strings.decode("", "")
            val channelName = AppContext.getInstance().getString(R.string.app_name) + Strings.decode("", "")
            val notificationManager = NotificationHelper(this)
            notificationManager.createChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        }
    }

    /**
     * Afterwards the flag is always true; the check only avoids writing it again.
     */
    private fun changeGuideStatus() {
        val guidePrefs = GuidePrefs
        if (!guidePrefs.getBoolean(Strings.decode("", ""), false)) {
            guidePrefs.setBoolean(Strings.decode("", ""), true)
        }
    }


    /**
     * The copy runs on the IO dispatcher, and playback is switched back to the main thread because
     * it touches views and the player.
     */
    private fun prepareSplashVideo() {
        if (viewModel.isCacheFileExists) {
            return
        }
        // 从 assets 拷贝视频到缓存目录，拷贝完成后按需播放
        lifecycleScope.launch(Dispatchers.IO) {
            val cacheDir = File(FileUtils.getCacheDirPath() + File.separator + Strings.decode("", ""))
            if (!cacheDir.exists()) {
                cacheDir.mkdir()
            }

            val ret = ResourceUtils.copyFileFromAssets(
                Strings.decode("", ""),
                cacheDir.absolutePath
            )
            // If the copy fails, no playback is started and the screen stays on its background.
            if (!ret) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                if (playInVideo) {
                    playSplashVideo()
                }
            }
        }
    }

    // 开屏广告
    private fun loadSplashAd() {
        // The ad is drawn into flStartAdContainer and reports to adListener. load() and preload()
        // are called back to back on the same controller.
        splashAd = AdController(
            this,
            AdRequest(AdProductIdConst.splashAdId()),
            AdRequestConfig().apply { container = binding.flStartAdContainer },
            adListener
        )
        splashAd?.load()
        splashAd?.preload()
        logAdEvent(Strings.decode("", ""), null)
        // viaCode is false, so after 10 s the timer only sets splashDone and the move on happens
        // in the next onResume. Observable.timer without a scheduler fires on RxJava's computation
        // thread.
        scheduleNavigation(timeoutMs, false)
    }

    // 进度条动画
    private fun startProgressAnimation() {
        // Runs from 500 to 10000 over timeoutMs (10 s), eased at both ends, so the bar starts
        // partly filled and reaches 10000 when the timeout fires.
        progressAnimator = ValueAnimator.ofInt(500, 10000).apply {
            duration = timeoutMs
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { updateProgress(it) }
            start()
        }
    }

    /**
     * Runs at most until a GuidePrefs flag is set. The callback writes that flag after it records
     * the reward revenue once as a profile property.
     */
    private fun loadProfileAd() {
        if (GuidePrefs.getBoolean(Strings.decode("", ""), false)) {
            return
        }
        profileAd = AdController(
            this,
            AdRequest(AdProductIdConst.profileAdId()),
            AdRequestConfig(),
            object : AdCallback {
                override fun onAdLoaded() {
                    // profileAd is read inside the callback, after construction has finished, so
                    // it points to this controller; a missing reward writes nothing.
                    profileAd?.reward?.let {
                        try {
                            SensorsDataAPI.sharedInstance().profileSetOnce(Strings.decode("", ""), it.revenue)
                            GuidePrefs.setBoolean(Strings.decode("", ""), true)
                        } catch (e: Exception) {
                            // 忽略异常
                        }
                    }
                }
            }
        )
        profileAd?.load()
    }

    //开始播放视频
    private fun playSplashVideo() {
        // The progress bar starts together with the video, so it only runs on the path that plays
        // the video.
        binding.groupVideo.visibility = View.VISIBLE
        startProgressAnimation()
        try {
            // Releases any earlier player before building a new one, so repeated calls keep only
            // one player and one surface binding.
            player?.release()
            player = ExoPlayer.Builder(this).build().apply {
                // 播放状态监听器
                addListener(playerListener)
                setVideoSurfaceView(binding.surfaceView)
                val mediaItem = MediaItem.fromUri(Uri.parse(viewModel.cacheFilePath))
                setMediaItem(mediaItem)
                setRepeatMode(1)
                // Muted playback starts as soon as preparation finishes, because playWhenReady is
                // set straight after prepare().
                setVolume(0f)
                prepare()
                // 自动开始播放
                setPlayWhenReady(true)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * On this path every ending of the fallback ad (fail, click, skip or close) calls exitApp, so
     * the app never reaches MainActivity.
     */
    private fun loadSubstituteAd() {
        //没带有开屏广告的话，直接退出应用
        if (!SubstituteAdUtils.isAvailable(Strings.decode("", ""))) {
            exitApp()
        }
        substituteAd = AdController(
            this, AdRequest(Strings.decode("", "")),
            AdRequestConfig().apply { container = binding.flStartAdContainer },
            object : AdCallback {
                override fun onAdShow() {
                    binding.surfaceView.visibility = View.GONE
                }

                override fun onAdFailed(msg: String?) {
                    //没填充就直接退出
                    exitApp()
                }

                override fun onAdLoaded() {
                    substituteAd?.showAd(this@SplashActivity)
                }

                override fun onAdClicked() {
                    exitApp()
                }

                override fun onAdSkipped() {
                    exitApp()
                }

                override fun onAdClosed() {
                    exitApp()
                }
            }
        )
        substituteAd?.load()
        substituteAd?.preload()
    }

    /**
     * Disposes any earlier timer first, so only the latest delay is pending. With viaCode true the
     * callback also navigates.
     */
    private fun scheduleNavigation(delayMs: Long, viaCode: Boolean) {
        timerDisposable?.dispose()
        timerDisposable = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
            .subscribe {
                viewModel.splashDone = true
                if (viaCode) {
                    navigateToMain()
                }
            }
    }

    /**
     * 10_000 is the animator's end value, so cancelling jumps the bar to where the animation would
     * have finished.
     */
    private fun cancelProgressAnimation() {
        progressAnimator?.cancel()
        progressAnimator = null
        binding.pbProgress.progress = 10_000
    }

    /**
     * Builds a new Intent that carries the incoming intent's extras, so data from a push or deep
     * link reaches MainActivity. The splash is then finished so that Back does not return to it.
     */
    private fun navigateToMain() {
        cancelProgressAnimation()
        Intent().putExtras(intent).let {
            if (intent.action == Strings.decode("", "")) {
                it.putExtra(Strings.decode("", ""), true)
            }
            it.setClass(this, MainActivity::class.java)
            startActivity(it)
        }
        finish()
    }

    private fun exitApp() {
        // Finishes the tracked current activity and all activities below it with the same
        // affinity, then this one, in case it is not the tracked activity.
        ActivityTracker.current()?.finishAffinity()
        finish()
    }

    private fun logAdEvent(action: String, payload: String?) {
        TrackUtils.logAd(action, null, null, AdProductIdConst.splashAdId(), payload)
    }


    /**
     * Sets the video group visible whenever playback is requested, and reports one play result per
     * activity.
     */
    private inner class PlayerListener : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady) {
                binding.groupVideo.visibility = View.VISIBLE
            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            // adFinished makes whichever comes first, the first rendered frame or an error, the
            // only result reported.
            if (!adFinished) {
                TrackUtils.trackPlayerResult(true)
                adFinished = true
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            if (!adFinished) {
                TrackUtils.trackPlayerResult(false)
                adFinished = true
            }
        }
    }

    /**
     * Connects splash ad events to the navigation flags; a close or a skip always leads to
     * MainActivity.
     */
    private inner class AdListener : AdCallback {
        override fun onAdClosed() {
            navigateToMain()
        }

        override fun onAdFailed(msg: String?) {
            logAdEvent(Strings.decode("", ""), msg)
            viewModel.splashDone = true
            viewModel.guestLogin = false
            // On a first launch of a user who is not new, navigation waits. splashDone is already
            // true, so the next onResume navigates instead.
            if (!viewModel.firstLaunch || viewModel.newUser) {
                navigateToMain()
            }
        }

        override fun onAdError(error: AdError?) {
            logAdEvent(
                Strings.decode("", ""),
                Strings.decode("", "") + error?.code + Strings.decode("", "") + error?.message
            )
            viewModel.splashDone = true
            viewModel.guestLogin = false
            if (!viewModel.firstLaunch || viewModel.newUser) {
                navigateToMain()
            }
        }

        /**
         * The ad loaded, so the 10 s timeout is cancelled and the bar is filled. The ad is shown
         * now only for a new user on a first launch with no bound account; otherwise guestLogin
         * lets pathLiveData or onResume show it.
         */
        override fun onAdLoaded() {
            timerDisposable?.dispose()
            cancelProgressAnimation()
            viewModel.guestLogin = true
            if (viewModel.firstLaunch && !viewModel.bindAccount && viewModel.newUser) {
                splashAd?.showAd(this@SplashActivity)
            }
        }

        /**
         * Once shown, the flags are set so that any later resume navigates rather than showing the
         * ad again, and the background is hidden so the ad stays visible.
         */
        override fun onAdShow() {
            SplashAdRecord.setLastTime(System.currentTimeMillis())
            viewModel.splashDone = true
            viewModel.firstLaunch = false
            viewModel.guestLogin = false
            viewModel.bindAccount = true
            binding.ivBackground.visibility = View.GONE
        }

        override fun onAdSkipped() {
            navigateToMain()
        }
    }

    /**
     * The animator was built with ofInt, so animatedValue is always an Int between 500 and 10000.
     */
    private fun updateProgress(animator: ValueAnimator) {
        binding.pbProgress.progress = animator.animatedValue as Int
    }

}
