/*
 * Runs the app's main screen: a bottom tab bar whose fragments come from the view model's tab
 * list, a draggable cash float window, and the flows for cash rewards, several ad slots, app
 * updates and sign dialogs. initData and initListeners run first. The first window focus then
 * fires server requests, and their LiveData results drive the tabs, the version dialog, the cash
 * process and the sign dialog through observers. Reward handling works on one pendingRewardType at
 * a time and keeps one queuedRewardType waiting; handleQueuedReward promotes the waiting one after
 * each reward dialog ends. Each ad controller sits in a field, is rebuilt per flow and is
 * destroyed in onDestroy, while AdStateHolder state decides whether a tap shows, reloads or waits
 * for an ad.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.huawei.android.hms.agent.HMSAgent
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityMainBinding
import com.quaronia.finevideo.http.bean.PushMessageInfo
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.adloading.CashAdLoadingAnimationDialog
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.exit.ExitAppDialog
import com.quaronia.finevideo.module.main.image_matting.ImageMattingFragment
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.main.play_ways.PlayWaysFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectContainerFragment
import com.quaronia.finevideo.module.main.specialeffects.SpecialEffectNewUserGuideDialog
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition
import com.quaronia.finevideo.module.main.template.TemplateFragment
import com.quaronia.finevideo.module.maintabswitch.MainTabSwitchHelper
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.NewUserCashDialog
import com.quaronia.finevideo.module.newuser.NewUserCashDoubleRewardDialog
import com.quaronia.finevideo.module.newuser.NewUserCashProgressDialog
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashDialogProcessType
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.shortcut.ShortcutType
import com.quaronia.finevideo.module.sign.SignDialog
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse
import com.quaronia.finevideo.ui.adapter.BottomIconAdapter
import com.quaronia.finevideo.ui.fragment.MineFragment
import com.quaronia.finevideo.ui.fragment.RankFragment
import com.quaronia.finevideo.ui.widget.dialog.NewVersionDialog
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import com.robinhood.ticker.TickerView
import com.sensorsdata.analytics.android.sdk.SensorsDataIgnoreTrackAppViewScreen
import com.yao.guang.base.services.function.FunctionInnerBuy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.yokeyword.fragmentation.SupportFragment
import org.litepal.LitePal
import org.litepal.tablemanager.callback.DatabaseListener
import unnamed.AIEffectNavigator
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import com.blankj.utilcode.util.AppUtils
import unnamed.AppLogger
import unnamed.ChannelConfig
import com.blankj.utilcode.util.ServiceUtils
import unnamed.DensityUtil
import unnamed.EventMessage
import unnamed.FileMd5
import unnamed.GuidePrefs
import unnamed.Logger
import unnamed.MainHandler
import unnamed.PermissionHelper
import unnamed.RomUtils
import unnamed.RxBus
import unnamed.SceneAdSdk
import unnamed.SchedulerTransformer
import unnamed.ShortcutHelper
import unnamed.SignManager
import unnamed.StringChecker
import unnamed.Strings
import unnamed.TabSwitchInfo
import unnamed.TabTrackHelper
import com.robinhood.ticker.TickerUtils
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2

/**
 * Serves as tab-item click listener for BottomIconAdapter and as button listener for
 * NewVersionDialog, and forwards update, ignore and close clicks to the view model or the app
 * context.
 */
@SensorsDataIgnoreTrackAppViewScreen
class MainActivity : BaseVBActivity<ActivityMainBinding, MainVM>(),
    BaseQuickAdapter.OnItemChildClickListener, NewVersionDialog.ItemSelectListener {

    /**
     * Fragment shown in the content container; onTabSelected updates it, and onActivityResult
     * forwards unhandled results to it.
     */
    private var currentFragment: SupportFragment? = null
    /**
     * One fragment per recognised tab type, in tab-list order; onTabSelected indexes it by adapter
     * position.
     */
    private var fragments: ArrayList<SupportFragment> = ArrayList()
    /**
     * RxBus subscription made in initListeners and disposed in onDestroy.
     */
    private var eventDisposable: Disposable? = null
    /**
     * Set by the LitePal upgrade callback registered in initListeners.
     */
    private var databaseUpgraded = false
    /**
     * Makes the startup requests in onWindowFocusChanged run only on the first focus gain of this
     * instance.
     */
    private var hasInitialized = false
    private var bottomIconAdapter: BottomIconAdapter? = null
    /**
     * Kept so onUpdateClick, onCloseClick and onBackPressedSupport can dismiss the dialog that
     * showNewVersionDialog opened.
     */
    private var newVersionDialog: NewVersionDialog? = null
    /**
     * Per-second foreground counter from startTimer; startTimer disposes it before restarting, and
     * so does onDestroy.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Replaced by each prepareInteractiveAd call and nulled once it fails or closes.
     */
    private var interactiveAd: AdController? = null
    private var newUserCashAd: AdController? = null
    /**
     * Load/show state of newUserCashAd, read by showNewUserCashAd to choose between showing,
     * reloading or waiting.
     */
    private var newUserCashAdState: AdStateHolder? = null
    private var newUserCashDialog: NewUserCashDialog? = null
    /**
     * True when the user asked for the new-user ad before it loaded; onAdLoaded then shows it at
     * once and clears the flag.
     */
    private var newUserCashAdRequested = false
    private var commonCashAd: AdController? = null
    private var commonCashAdState: AdStateHolder? = null
    /**
     * Same role as newUserCashAdRequested, for commonCashAd.
     */
    private var commonCashAdRequested = false
    private var commonCashDialog: NewUserCashDialog? = null
    /**
     * Reward being processed now; while non-null, new rewards found by handleIntent go to
     * queuedRewardType instead.
     */
    private var pendingRewardType: NewUserCashRewardType? = null
    /**
     * At most one reward waiting behind pendingRewardType; a later intent overwrites it.
     */
    private var queuedRewardType: NewUserCashRewardType? = null
    private var exitAd: AdController? = null
    /**
     * Set only when the exit ad has loaded; handleExitRequest shows the ad only when this is true.
     */
    private var exitAdLoaded = false
    /**
     * Views inside the cash float window, bound in onCashFloatInflated; ivBg being non-null tells
     * showCashFloat that the float was already built.
     */
    private var ivBg: ImageView? = null
    private var ivCashTips: ImageView? = null
    private var clFloat: ConstraintLayout? = null
    private var tvMoney: TickerView? = null
    /**
     * Set once the interactive ad loads; the cantShowLive observer shows the ad only when this is
     * true.
     */
    private var interactiveAdLoaded = false
    private var bannerAd: AdController? = null
    private var bannerAdLoaded = false
    private var signDialog: SignDialog? = null
    /**
     * At most one loading dialog at a time: showCashAdLoadingDialog finishes any current one
     * before replacing it.
     */
    private var cashAdLoadingDialog: CashAdLoadingAnimationDialog? = null
    private val tabSwitchHelper = MainTabSwitchHelper(this)

    /**
     * Added when the float window inflates so each resume refreshes the float's amount; on destroy
     * it drops the float view references.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> refreshCashFloatMoney()
            Lifecycle.Event.ON_DESTROY -> {
                tvMoney = null
                clFloat = null
            }
            else -> {}
        }
    }

    /**
     * Tab type codes compared with TabItemBean.tabType in initFragments and onTabSelected.
     */
    companion object {
        const val TAB_TYPE_0 = 0
        const val TAB_TYPE_1 = 1
        const val TAB_TYPE_2 = 2
        const val TAB_TYPE_3 = 3
        const val TAB_TYPE_4 = 4
        const val TAB_TYPE_5 = 5
        const val TAB_TYPE_6 = 6
        const val TAB_TYPE_7 = 7
        const val TAB_TYPE_8 = 8
        const val TAB_TYPE_13 = 13
        const val TAB_TYPE_14 = 14

        /**
         * Used both as log tag and as the EasyFloat tag, so dismiss and show calls with this tag
         * address the same float window.
         */
        @JvmField
        val LOG_TAG: String = Strings.decode("", "")
    }

    /**
     * Tries to grant pendingRewardType. An absent reward stops here. A user whose status fails
     * SignManager's check gets the sign dialog, and a type that can no longer be received is
     * dropped. Otherwise a reward code is fetched in a coroutine and the reward dialog opens. The
     * field is cleared on every failure path but stays set while the dialog is up, which keeps new
     * intents queued.
     */
    fun handleCashReward() {
        if (pendingRewardType == null) {
            Logger.e(LOG_TAG, Strings.decode("", ""))
            return
        }
        if (!SignManager.isUserStatusOk()) {
            Logger.i(LOG_TAG, Strings.decode("", ""))
            // The type still chooses the sign dialog source before the field is cleared.
            showSignDialogByRewardType(pendingRewardType!!)
            pendingRewardType = null
            return
        }
        if (!NewUserCashActivityMgr.canReceive(pendingRewardType!!)) {
            Logger.e(LOG_TAG, Strings.decode("", "") + pendingRewardType?.name)
            pendingRewardType = null
            return
        }
        // The reward request suspends, so it runs in the lifecycle scope; the field is checked
        // again inside because other paths may clear it before the block gets there.
        lifecycleScope.launch {
            if (pendingRewardType == null) return@launch
            Logger.e(Strings.decode("", ""), Strings.decode("", "") + pendingRewardType)
            // A null code means the server gave no reward; the type is cleared and a toast shown
            // instead of a dialog.
            val rewardCode = NewUserCashActivityMgr.requestReward(pendingRewardType!!)
            if (rewardCode == null) {
                Logger.e(Strings.decode("", ""), Strings.decode("", ""))
                pendingRewardType = null
                ToastUtils2.show(Strings.decode("", ""), this@MainActivity)
            } else {
                // pendingRewardType stays set here; the dialog callbacks end in
                // handleQueuedReward, which replaces it.
                showCommonCashRewardDialog(pendingRewardType!!, rewardCode)
            }
        }
    }

    /**
     * Removes the float and rebuilds it after 1000 ms; after the dismiss, showCashFloat takes its
     * full build path instead of only updating the tip icon.
     */
    fun refreshCashFloat() {
        EasyFloat.dismiss(LOG_TAG)
        MainHandler.postDelayed({ showCashFloat() }, 1000L)
    }

    /**
     * Maps an incoming intent to a reward type, or to a face detail screen, and starts or queues
     * the reward. If the view model's cash flow has not started, the intent is only marked
     * pending; the cantShowLive observer calls this again with the activity's current intent.
     */
    fun handleIntent(intent: Intent) {
        if (!mViewModel.cashStarted) {
            Logger.e(LOG_TAG, Strings.decode("", ""))
            mViewModel.intentPending = true
            return
        }
        mViewModel.intentPending = false

        var rewardType: NewUserCashRewardType? = null
        var extraData = ""
        when (intent.action) {
            // Push-message branch: the extra is parsed as PushMessageInfo JSON, and only
            // actionType 1 yields a reward.
            Strings.decode("", "") -> {
                extraData = intent.getStringExtra(Strings.decode("", "")) ?: ""
                try {
                    // An empty extra makes Gson return null, so the property access below throws
                    // and lands in the catch, leaving rewardType null.
                    val pushInfo = Gson().fromJson(extraData, PushMessageInfo::class.java)
                    if (pushInfo.actionType == 1) {
                        rewardType = NewUserCashRewardType.MSG_PUSH_NOTIFICATION
                        VideoEffectTracker.trackPush(
                            Strings.decode("", ""),
                            pushInfo.title,
                            DateTimeUtils.getHourOfDay(pushInfo.send_time.toLong()),
                            Strings.decode("", ""),
                            DateTimeUtils.getDayOfWeek()
                        )
                    }
                } catch (e: Exception) {
                    Logger.e(LOG_TAG, Strings.decode("", "") + extraData)
                }
            }
            // Notification branch: a pinned notification wins over a face index, and a face index
            // skips the reward entirely.
            Strings.decode("", "") -> {
                val fromPinnedNotification = intent.getBooleanExtra(Strings.decode("", ""), false)
                extraData = intent.getStringExtra(Strings.decode("", "")) ?: ""
                // A default of -1 means no face index; any other value opens the face detail path.
                val faceIndex = intent.getIntExtra(Strings.decode("", ""), -1)
                VideoEffectTracker.trackPush(
                    Strings.decode("", ""),
                    Strings.decode("", ""),
                    DateTimeUtils.getHourOfDay(System.currentTimeMillis()),
                    Strings.decode("", ""),
                    DateTimeUtils.getDayOfWeek()
                )
                if (fromPinnedNotification) {
                    Logger.i(LOG_TAG, Strings.decode("", ""))
                    VideoEffectTracker.trackPush(
                        Strings.decode("", ""),
                        Strings.decode("", ""),
                        -1,
                        Strings.decode("", ""),
                        -1
                    )
                    rewardType = NewUserCashRewardType.PINNED_NOTIFICATION
                } else if (faceIndex != -1) {
                    VideoEffectTracker.trackPush(
                        Strings.decode("", "") + (faceIndex + 1),
                        Strings.decode("", ""),
                        -1,
                        Strings.decode("", ""),
                        -1
                    )
                    if (StringChecker.isNotEmpty(extraData)) {
                        Logger.i(LOG_TAG, Strings.decode("", "") + extraData)
                        // The single extra string becomes a one-item list for the detail screen;
                        // an empty extra opens nothing but still returns.
                        FaceDetailActivity.start(this, 0, Strings.decode("", ""), arrayListOf(extraData))
                    }
                    // Returns before the reward step, so a face notification never sets or queues
                    // a reward.
                    return
                }
            }
            else -> {
                // Default branch: a boolean extra marks a launch from the float ball, and a
                // shortcut extra may then override that reward type.
                if (intent.getBooleanExtra(Strings.decode("", ""), false)) {
                    Logger.i(LOG_TAG, Strings.decode("", ""))
                    rewardType = NewUserCashRewardType.WALLPAPER_FLOAT_BALL
                }
                val shortcutAction = intent.getStringExtra(Strings.decode("", "")) ?: ""
                if (StringChecker.isNotEmpty(shortcutAction)) {
                    // Shortcuts are refreshed 3000 ms later, whichever shortcut fired.
                    MainHandler.postDelayed({ ShortcutHelper.refreshShortcuts(this) }, 3000L)
                    // extraData is still empty in this branch, so the name falls back to an empty
                    // string.
                    val shortcutName = intent.getStringExtra(Strings.decode("", "")) ?: extraData
                    Logger.i(LOG_TAG, Strings.decode("", "") + shortcutAction + Strings.decode("", "") + shortcutName)
                    if (shortcutAction == ShortcutType.RECEIVE_REDPACKET_TO_WITHDRAW.id) {
                        VideoEffectTracker.trackShortcut(Strings.decode("", ""))
                        rewardType = NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW
                    } else if (shortcutAction == ShortcutType.HUNDRED_CASH.id) {
                        VideoEffectTracker.trackShortcut(Strings.decode("", ""))
                        rewardType = NewUserCashRewardType.HUNDRED_CASH
                    } else {
                        // Any other non-empty shortcut id also maps to HUNDRED_CASH.
                        rewardType = NewUserCashRewardType.HUNDRED_CASH
                    }
                }
            }
        }

        // While a reward is in progress, the newly found type replaces the queue slot, even when
        // it is null; otherwise a found type becomes pending and is handled at once.
        if (pendingRewardType != null) {
            queuedRewardType = rewardType
        } else if (rewardType != null) {
            pendingRewardType = rewardType
            handleCashReward()
        }
    }

    /**
     * Handles the update button. Nothing happens while UpdateApkService is already running. If a
     * downloaded APK with the expected MD5 exists, it is installed directly; otherwise the service
     * is started with URL, MD5 and target path. For a forced update the dialog stays open, so the
     * user cannot get past it.
     */
    override fun onUpdateClick() {
        if (ServiceUtils.isServiceRunning(UpdateApkService::class.java)) {
            ToastUtils2.show(Strings.decode("", ""), this)
            return
        }
        if (StringChecker.isNotEmpty(mViewModel.downUrl) && StringChecker.isNotEmpty(mViewModel.versionName)) {
            val newVersionPath = FileUtils.getApkPath(mViewModel.versionName!!)
            val newVersionFile = File(newVersionPath)

            // Reuse needs both a known MD5 and an existing file at the path derived from
            // versionName; otherwise the code downloads again.
            if (TextUtils.isEmpty(mViewModel.apkMd5).not() && newVersionFile.exists()) {
                // Line breaks are stripped from the computed hash before it is compared with the
                // server value.
                val newVersionMd5 = FileMd5.getFileMd5(newVersionFile)!!.replace("\n", "")
                if (mViewModel.apkMd5 == newVersionMd5) {
                    FileUtils.installApk(this, newVersionPath)
                    if (mViewModel.forceUpdate.not()) {
                        newVersionDialog?.dismiss()
                    }
                    return
                }
            }
            ToastUtils2.show(Strings.decode("", ""), this)
            val intent = Intent(this, UpdateApkService::class.java)
            intent.putExtra(Strings.decode("", ""), mViewModel.downUrl)
            intent.putExtra(Strings.decode("", ""), mViewModel.apkMd5)
            intent.putExtra(Strings.decode("", ""), FileUtils.getApkPath(mViewModel.versionName!!))
            startService(intent)
            if (mViewModel.forceUpdate.not()) {
                newVersionDialog?.dismiss()
            }
        } else {
            // Without a URL or version name there is nothing to fetch, so the dialog just closes,
            // even for a forced update.
            newVersionDialog?.dismiss()
        }
    }

    /**
     * Preloads the exit ad for non-VIP users. Closing the ad shows the exit dialog, so
     * handleExitRequest reaches the dialog either way. A failed load destroys the controller and
     * leaves exitAdLoaded false.
     */
    fun initExitAd() {
        if (UserVipManager.isVip()) return
        val ad = AdController(
            this,
            AdRequest(Strings.decode("", "")),
            AdRequestConfig(),
            object : AdCallback {
                override fun onAdFailed(code: String?) {
                    super.onAdFailed(code)
                    exitAd?.destroy()
                    exitAd = null
                }

                override fun onAdClosed() {
                    ExitAppDialog(this@MainActivity).showPopupWindow()
                }

                override fun onAdLoaded() {
                    exitAdLoaded = true
                }
            })
        exitAd = ad
        ad.load()
    }

    /**
     * Runs after the common cash ad closes. It requests the doubled reward for the pending type
     * (second argument true), shows the double-reward dialog on success or a toast on failure, and
     * in both cases moves on to the queued reward. pendingRewardType must still hold the type that
     * handleCashReward set.
     */
    private fun onCommonCashAdClose() {
        commonCashAdRequested = false
        lifecycleScope.launch {
            commonCashDialog?.dismiss()
            commonCashDialog = null
            val rewardCode = NewUserCashActivityMgr.requestReward(pendingRewardType!!, true)
            if (rewardCode == null) {
                ToastUtils2.show(Strings.decode("", ""), this@MainActivity)
                handleQueuedReward()
            } else {
                NewUserCashDoubleRewardDialog(this@MainActivity, pendingRewardType!!, rewardCode) {
                    handleQueuedReward()
                }.showPopupWindow()
            }
        }
    }

    /**
     * Shows the Lottie view, plays it at 0.9 speed and hides it again when the animation ends.
     */
    private fun playNewUserCashFlyAnim() {
        val lavNewUserCashFly: LottieAnimationView = mBinding.lavNewUserCashFly
        lavNewUserCashFly.visibility = View.VISIBLE
        lavNewUserCashFly.playAnimation()
        lavNewUserCashFly.speed = 0.9f
        lavNewUserCashFly.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                lavNewUserCashFly.visibility = View.GONE
            }
        })
    }

    /**
     * Rebuilds the rewarded controller used for non-new-user cash rewards and starts loading it,
     * moving the state from INITIALIZED to LOADING. The callbacks keep the tip views in step with
     * the ad and hand the close event to onCommonCashAdClose. showCommonCashRewardDialog calls
     * this when it opens its dialog, so loading runs while the user reads the dialog.
     */
    fun prepareCommonCashAd() {
        // The previous controller is destroyed first, so only one common cash ad is live.
        commonCashAd?.destroy()
        val adRequest = AdRequest(Strings.decode("", ""))
        val requestConfig = AdRequestConfig()
        val callback = object : AdCallback {
            // Marks SHOW_FAILED so showCommonCashAd reloads on the next tap, removes both tips and
            // ends the loading animation as not loaded.
            override fun onAdShowFailed(error: AdError?) {
                commonCashAdState?.setState(AdState.SHOW_FAILED)
                Logger.e(Strings.decode("", ""), Strings.decode("", ""))
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
                dismissCashAdLoadingDialog(false)
            }

            override fun onVideoFinish() {
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            // Closing removes the tips and continues the reward flow before the controller is
            // destroyed.
            override fun onAdClosed() {
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
                onCommonCashAdClose()
                commonCashAd?.destroy()
            }

            override fun onAdFailed(code: String?) {
                commonCashAdState?.setState(AdState.LOAD_FAILED)
                Logger.e(Strings.decode("", ""), Strings.decode("", ""))
                dismissCashAdLoadingDialog(false)
            }

            // Loading alone does not show the ad; it is shown only if the user tapped while it was
            // loading. An open loading dialog is finished as loaded and the ad shown; otherwise a
            // fresh loading animation runs and shows the ad when it ends.
            override fun onAdLoaded() {
                commonCashAdState?.setState(AdState.LOADED)
                Logger.i(Strings.decode("", ""), Strings.decode("", ""))
                if (!commonCashAdRequested) {
                    return
                }
                commonCashAdRequested = false
                val dialog = cashAdLoadingDialog
                if (dialog != null && dialog.isShowing) {
                    dismissCashAdLoadingDialog(true)
                    commonCashAd?.show(this@MainActivity)
                } else {
                    showCashAdLoadingDialog(false) {
                        commonCashAd?.show(this@MainActivity)
                    }
                }
            }

            // isAdShowing true picks the second tip text and keeps the center tip for 2500 ms; the
            // side tip stays until a closing event removes it.
            override fun onAdShowed() {
                super.onAdShowed()
                setAdShowCenterTipView(isAdShowing = true)
                setAdShowSideTipView()
            }

            override fun onSkippedVideo() {
                super.onSkippedVideo()
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }
        }
        commonCashAd = AdController(this, adRequest, requestConfig, callback)
        val adStateHolder = AdStateHolder()
        AdProductIdConst.getCashRewardAdId()
        adStateHolder.setState(AdState.INITIALIZED)
        commonCashAdState = adStateHolder
        commonCashAd?.load()
        commonCashAdState?.setState(AdState.LOADING)
        Logger.i(LOG_TAG, Strings.decode("", ""))
    }

    /**
     * Loads the ad slot named by mViewModel.adProductId unless the view model disables ads.
     * Loading only sets interactiveAdLoaded; the ad is shown later by the cantShowLive observer.
     * When a source is given, the request and every failure are tracked with the current tab name.
     */
    private fun prepareInteractiveAd(source: String? = null) {
        if (mViewModel.isAdDisabled()) return
        val sceneCode = mViewModel.adProductId
        val adRequest = AdRequest(sceneCode)
        val config = AdRequestConfig()
        config.setSource(source)
        val callback = object : AdCallback {
            override fun onAdShowFailed(error: AdError?) {
                super.onAdShowFailed(error)
                val errorMsg = Strings.decode("", "") + error?.getCode() + Strings.decode("", "") + error?.getMessage()
                if (source != null) {
                    VideoEffectTracker.trackAdEvent(
                        Strings.decode("", ""),
                        null,
                        null,
                        AdProductIdConst.getInteractiveAdId(),
                        errorMsg,
                        getCurrentTabName(),
                        source
                    )
                }
                Logger.e(Strings.decode("", ""), Strings.decode("", "") + error?.getMessage())
            }

            // Closing or failing releases the controller so the next prepare call starts fresh.
            override fun onAdClosed() {
                interactiveAd?.destroy()
                interactiveAd = null
            }

            override fun onAdFailed(errorCode: String?) {
                interactiveAd?.destroy()
                interactiveAd = null
                if (source != null) {
                    VideoEffectTracker.trackAdEvent(
                        Strings.decode("", ""),
                        null,
                        null,
                        AdProductIdConst.getInteractiveAdId(),
                        errorCode,
                        getCurrentTabName(),
                        source
                    )
                }
                Logger.e(Strings.decode("", ""), Strings.decode("", "") + errorCode)
            }

            override fun onAdLoaded() {
                Logger.i(Strings.decode("", ""), Strings.decode("", ""))
                // The flag is written in the lifecycle scope, so it is set on the main dispatcher
                // and dropped once the activity is destroyed.
                lifecycleScope.launch {
                    interactiveAdLoaded = true
                }
            }

            override fun onAdShowed() {
                // Lets the view model change its ad product after each show, which affects the
                // next request's scene code.
                mViewModel.toggleDefaultAdProduct()
            }
        }
        val ad = AdController(this, adRequest, config, callback)
        interactiveAd = ad
        ad.load()
        Logger.i(LOG_TAG, Strings.decode("", "") + sceneCode)

        // A request event is tracked only for calls that pass a source.
        if (source != null) {
            VideoEffectTracker.trackAdEvent(
                Strings.decode("", ""),
                null,
                null,
                AdProductIdConst.getInteractiveAdId(),
                null,
                getCurrentTabName(),
                source
            )
        }
    }

    /**
     * Builds and loads the new-user rewarded ad; its callbacks match prepareCommonCashAd except
     * for failure and close. A failed load falls back to requestNewUserCashRewardAtFirst, which
     * asks for the first reward without the ad. A close goes to onNewUserCashAdClosed.
     */
    private fun prepareNewUserCashAd() {
        newUserCashAd?.destroy()
        newUserCashAd = AdController(
            this,
            AdRequest(AdProductIdConst.getCashRewardAdId()),
            AdRequestConfig(),
            object : AdCallback {
                override fun onAdShowFailed(error: AdError?) {
                    newUserCashAdState?.setState(AdState.SHOW_FAILED)
                    Logger.e(Strings.decode("", ""), Strings.decode("", ""))
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                    dismissCashAdLoadingDialog(false)
                }

                override fun onVideoFinish() {
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                }

                override fun onAdClosed() {
                    setAdShowSideTipView(true)
                    setAdShowCenterTipView(true)
                    onNewUserCashAdClosed()
                    newUserCashAd?.destroy()
                }

                override fun onAdFailed(code: String?) {
                    newUserCashAdState?.setState(AdState.LOAD_FAILED)
                    requestNewUserCashRewardAtFirst()
                    dismissCashAdLoadingDialog(false)
                    Logger.e(Strings.decode("", ""), Strings.decode("", ""))
                }

                override fun onAdLoaded() {
                    newUserCashAdState?.setState(AdState.LOADED)
                    Logger.i(Strings.decode("", ""), Strings.decode("", ""))
                    if (!newUserCashAdRequested) {
                        return
                    }
                    newUserCashAdRequested = false
                    val dialog = cashAdLoadingDialog
                    if (dialog != null && dialog.isShowing) {
                        dismissCashAdLoadingDialog(true)
                        newUserCashAd?.show(this@MainActivity)
                    } else {
                        showCashAdLoadingDialog(false) {
                            newUserCashAd?.show(this@MainActivity)
                        }
                    }
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    setAdShowCenterTipView(isAdShowing = true)
                    setAdShowSideTipView()
                }

                override fun onSkippedVideo() {
                    super.onSkippedVideo()
                    setAdShowCenterTipView(true)
                    setAdShowSideTipView(true)
                }
            }
        )
        val adStateHolder = AdStateHolder()
        AdProductIdConst.getCashRewardAdId()
        adStateHolder.setState(AdState.INITIALIZED)
        newUserCashAdState = adStateHolder
        newUserCashAd?.load()
        newUserCashAdState?.setState(AdState.LOADING)
        // In the AD_AT_START flow the request flag is already set, so the loading dialog opens at
        // once and onAdLoaded shows the ad when it arrives.
        if (newUserCashAdRequested) {
            showCashAdLoadingDialog()
        }
        Logger.i(LOG_TAG, Strings.decode("", ""))
    }

    /**
     * Startup sequence: status bar, notification channel, optional inner-buy channel, start
     * tracking, the foreground timer, the launch intent, the cash float, the exit ad and tab ad
     * loading. handleIntent runs before the cash flow has started, so it usually only marks the
     * intent pending.
     */
    override fun initData() {
        Logger.i(LOG_TAG, Strings.decode("", "") + this)
        initImmersionBar()
        createNotificationChannel()
        val channelId = UserVipManager.getInnerBuyChannel()
        // The SDK call is skipped when no channel id is stored.
        if (TextUtils.isEmpty(channelId).not()) {
            val functionInnerBuy: FunctionInnerBuy? = SceneAdSdk.getInnerBuy()
            functionInnerBuy?.ydD(channelId)
        }
        VideoEffectTracker.trackAppStart()
        VideoEffectTracker.trackAppActive()
        startTimer()
        handleIntent(intent)
        refreshCashFloat()
        initExitAd()
        tabSwitchHelper.startAdLoading()
        // Attaching to the cash activity manager waits 1500 ms after startup.
        MainHandler.postDelayed({ NewUserCashActivityMgr.attach(this) }, 1500L)
    }

    /**
     * Wires the view model's LiveData to the UI, subscribes to app-wide RxBus events and registers
     * the LitePal upgrade callback. Observers are tied to this activity's lifecycle; the RxBus
     * subscription is released in onDestroy.
     */
    override fun initListeners() {
        // The first run stores a flag, so firstLaunch is true only on the launch that finds it
        // unset.
        if (GuidePrefs.getBoolean(Strings.decode("", ""), false).not()) {
            mViewModel.firstLaunch = true
            GuidePrefs.putBoolean(Strings.decode("", ""), true)
        }
        // Any touch-down on the visible guide mask hides the mask and its tip; returning false
        // leaves the event unconsumed.
        mBinding.maskSingTabGuide.setOnTouchListener { _, event ->
            mBinding.maskSingTabGuide.performClick()
            if (event.action == MotionEvent.ACTION_DOWN && mBinding.maskSingTabGuide.visibility == View.VISIBLE) {
                mBinding.ivSingTabGuideTips.visibility = View.GONE
                mBinding.maskSingTabGuide.visibility = View.GONE
            }
            false
        }
        mViewModel.tabsLive.observe(this) { list ->
            if (list == null || list.isEmpty()) {
                return@observe
            }
            // The grid gets one column per tab, so every tab sits in a single row.
            mBinding.rvTabList.layoutManager = GridLayoutManager(this, list.size)
            val adapter = BottomIconAdapter(list)
            bottomIconAdapter = adapter
            adapter.setOnItemChildClickListener(this)
            mBinding.rvTabList.itemAnimator = null
            bottomIconAdapter?.bindToRecyclerView(mBinding.rvTabList)
            // Fragments are built from the same list as the adapter, so tab positions and fragment
            // indices line up.
            initFragments(list)
            reportTabs(list)
        }
        mViewModel.versionConfigLive.observe(this) { config -> showNewVersionDialog(config) }
        mViewModel.guestLoginLive.observe(this) { needLogin ->
            if (needLogin) {
                LoginActivity.start(this)
            }
        }
        // The cantShowLive event shows a loaded interactive ad, refreshes user info, and retries
        // an intent that arrived before the cash flow had started.
        mViewModel.cantShowLive.observe(this) {
            if (interactiveAdLoaded) {
                interactiveAd?.show(this)
            }
            mViewModel.requestUserInfo()
            if (mViewModel.intentPending) {
                handleIntent(intent)
            }
        }
        mViewModel.cashProcessLive.observe(this) { processType ->
            when (processType) {
                // AD_AT_START asks for the ad before any reward dialog; other process types skip
                // the new-user ad and load the interactive ad.
                NewUserCashDialogProcessType.AD_AT_START -> {
                    newUserCashAdRequested = true
                    prepareNewUserCashAd()
                }
                else -> {
                    mViewModel.cashFlag = false
                    prepareInteractiveAd(Strings.decode("", ""))
                }
            }
        }
        // Only fires an ad attempt after onTabSelected set clickFlag for a tab the view model had
        // not yet seen.
        mViewModel.tabChangeLive.observe(this) { tabType ->
            if (mViewModel.clickFlag) {
                tabSwitchHelper.tryShowAd(tabType)
            }
        }
        mViewModel.signConfigLive.observe(this) { showSignDialog(Strings.decode("", "")) }
        mViewModel.tabNoticeLive.observe(this) { showBannerAd() }
        // Events are delivered through SchedulerTransformer and handled by handleTabEvent.
        eventDisposable = RxBus.getInstance()
            .toObservable(EventMessage::class.java)
            .compose(SchedulerTransformer())
            .subscribe { event -> handleTabEvent(event) }

        LitePal.registerDatabaseListener(object : DatabaseListener {
            override fun onCreate() {
            }

            // Only the upgrade path records anything; creating the database does nothing.
            override fun onUpgrade(oldVersion: Int, newVersion: Int) {
                AppLogger.log(Strings.decode("", "") + oldVersion + Strings.decode("", "") + newVersion)
                databaseUpgraded = true
            }
        })
    }

    /**
     * Dispatches RxBus event codes. 10001 sends the user to login unless a login activity already
     * exists. 10025 redraws tabs, and 10002 and 10033 rebuild or refresh the float. 10032 adds or
     * clears a window flag depending on the secure-mode check. 10034 selects a tab and forwards
     * the switch info, and 20021 opens the guide dialog. Other codes are ignored.
     */
    private fun handleTabEvent(event: EventMessage<*>) {
        when (event.getCode()) {
            10001 -> {
                // All activities are finished before login starts, so the user cannot go back to a
                // logged-out screen.
                if (!AppContext.getInstance().hasActivity(LoginActivity::class.java)) {
                    AppContext.getInstance().finishAllActivities()
                    LoginActivity.startLogoutForResult(this)
                }
            }
            10025 -> bottomIconAdapter?.refreshTabs()
            10002, 10033 -> showCashFloat()
            10032 -> {
                if (UserVipManager.isSecureMode()) {
                    window.addFlags(8192)
                } else {
                    window.clearFlags(8192)
                }
            }
            10034 -> {
                val tabType = (event.getData() as TabSwitchInfo).getTabType()
                bottomIconAdapter?.selectTab(tabType)
                mViewModel.postEvent(event.getData() as TabSwitchInfo)
            }
            20021 -> {
                // The guide dialog needs position data; an event without a
                // SpecialEffectGuidePosition is ignored, including the one checkGuideStep posts
                // with null.
                if (event.getData() != null && event.getData() is SpecialEffectGuidePosition) {
                    SpecialEffectNewUserGuideDialog(this, event.getData() as SpecialEffectGuidePosition) {
                        checkGuideStep()
                    }.showPopupWindow()
                }
            }
        }
    }

    /**
     * Adds or removes the center tip overlay. The key is built the same way for add and remove, so
     * a later closed call removes the view added here. A shown tip removes itself after 2500 ms.
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false, isAdShowing: Boolean = false) {
        val tipText = if (!isAdShowing) {
            Strings.decode("", "")
        } else {
            Strings.decode("", "")
        }
        lifecycleScope.launch {
            val key = this@MainActivity.javaClass.simpleName + Strings.decode("", "")
            if (isAdClosed) {
                TipViewManager.removeView(key)
            } else {
                val params = TipViewFactory.createLayoutParams(this@MainActivity)
                val inflater = LayoutInflater.from(ActivityUtils.getTopActivity())
                val tipView = TipViewFactory.createTipView(inflater, tipText)
                TipViewManager.addView(key, tipView, params)
                delay(2500L)
                TipViewManager.removeView(key)
            }
        }
    }

    /**
     * Finishes any current loading dialog as not loaded before opening a new one, so the field
     * always points at the dialog on screen. The callback runs when the loading animation
     * finishes.
     */
    fun showCashAdLoadingDialog(isActivityDistribution: Boolean = false, cashAdLoadingAnimationFinished: () -> Unit = {}) {
        dismissCashAdLoadingDialog(false)
        val dialog = CashAdLoadingAnimationDialog(this, isActivityDistribution, cashAdLoadingAnimationFinished)
        cashAdLoadingDialog = dialog
        dialog.showPopupWindow()
    }

    /**
     * Handles the "watch ad" tap in the common cash dialog according to the ad state. Loaded: play
     * the loading animation, then show. Failed: set the request flag, show the loading dialog and
     * reload, so onAdLoaded shows the ad. Still loading: set the flag and wait for onAdLoaded.
     */
    private fun showCommonCashAd() {
        if (commonCashAd == null) {
            return
        }
        when (commonCashAdState?.getState()) {
            AdState.LOADED -> {
                Logger.i(LOG_TAG, Strings.decode("", ""))
                showCashAdLoadingDialog(true) {
                    commonCashAd?.show(this@MainActivity)
                }
            }
            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastUtils2.show(Strings.decode("", ""), this)
                commonCashAdRequested = true
                showCashAdLoadingDialog()
                commonCashAd?.load()
            }
            else -> {
                commonCashAdRequested = true
                ToastUtils2.show(Strings.decode("", ""), this)
                showCashAdLoadingDialog()
            }
        }
    }

    /**
     * Replaces any open common cash dialog and prepares a fresh ad. The dialog callback receives
     * true when the user chooses the ad; false credits the plain reward with the fly animation and
     * moves on to the queued reward.
     */
    private fun showCommonCashRewardDialog(type: NewUserCashRewardType, reportSouce: String) {
        val dialog = commonCashDialog
        if (dialog != null && dialog.isShowing) {
            commonCashDialog?.dismiss()
        }
        prepareCommonCashAd()
        val cashDialog = NewUserCashDialog(this, type, reportSouce) { watchAd ->
            if (watchAd) {
                showCommonCashAd()
            } else {
                playNewUserCashFlyAnim()
                refreshCashFloatMoney()
                handleQueuedReward()
            }
        }
        commonCashDialog = cashDialog
        cashDialog.showPopupWindow()
    }

    /**
     * Shows the cash float once and afterwards only updates its tip icon. When the manager reports
     * the cash activity closed, the float is removed and the resume observer detached. Otherwise
     * EasyFloat builds the window from layout_main_hover and calls onCashFloatInflated.
     */
    fun showCashFloat() {
        val isShow = EasyFloat.isShow()
        if (isShow && ivBg != null) {
            ivCashTips?.visibility = if (!mViewModel.isTaskIncomplete()) View.INVISIBLE else View.VISIBLE
            return
        }
        if (!NewUserCashActivityMgr.isActivityOpen()) {
            EasyFloat.dismiss(LOG_TAG)
            lifecycle.removeObserver(lifecycleObserver)
            return
        }
        EasyFloat.with(this)
            .setTag(LOG_TAG)
            .setLayout(R.layout.layout_main_hover, object : OnInvokeView {
                override fun invoke(view: View) {
                    onCashFloatInflated(view)
                }
            })
            .setSidePattern(SidePattern.RESULT_HORIZONTAL)
            .setGravity(8388693, 0, DensityUtil.dp2px(-100, this))
            .setLayoutChangedGravity(8388613)
            .show()
    }

    /**
     * Binds the float's views and sets up the ticker: digits only, 500 ms delay, 1500 ms upward
     * scroll. cashAmount takes the configured amount before the first animation, so
     * refreshCashFloatMoney animates only on later changes. Tapping the background opens the
     * progress dialog while the activity is open.
     */
    private fun onCashFloatInflated(view: View) {
        clFloat = view.findViewById(R.id.cl_float)
        val ticker: TickerView? = view.findViewById(R.id.tv_money)
        tvMoney = ticker
        if (ticker != null) {
            ticker.setCharacterLists(TickerUtils.provideNumberList())
            ticker.setAnimationDuration(1500L)
            ticker.setAnimationDelay(500L)
            ticker.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            mViewModel.cashAmount = NewUserCashActivityMgr.getConfig()?.userCashMoney ?: 0.0
            playCashFloatAnim()
        }
        lifecycle.addObserver(lifecycleObserver)
        val tips: ImageView? = view.findViewById(R.id.iv_cash_tips)
        ivCashTips = tips
        tips?.visibility = if (!mViewModel.isTaskIncomplete()) View.INVISIBLE else View.VISIBLE
        val bg: ImageView? = view.findViewById(R.id.iv_bg)
        ivBg = bg
        bg?.setOnClickListener {
            if (NewUserCashActivityMgr.isActivityOpen()) {
                NewUserCashProgressDialog(this).showPopupWindow()
            }
        }
        // The long-press route is registered only in the SDK's debug mode.
        if (SceneAdSdk.isDebugMode()) {
            ivBg?.setOnLongClickListener {
                ARouter.getInstance().build(Strings.decode("", "")).navigation()
                true
            }
        }
    }

    /**
     * Moves the queued reward into the pending slot and handles it. With nothing queued, this
     * clears pendingRewardType, which ends the current reward cycle.
     */
    private fun handleQueuedReward() {
        val queued = queuedRewardType
        pendingRewardType = queued
        if (queued != null) {
            queuedRewardType = null
            handleCashReward()
        }
    }

    /**
     * Same state handling as showCommonCashAd, applied to the new-user ad and its request flag.
     */
    private fun showNewUserCashAd() {
        if (newUserCashAd == null) {
            return
        }
        when (newUserCashAdState?.getState()) {
            AdState.LOADED -> {
                Logger.i(LOG_TAG, Strings.decode("", ""))
                showCashAdLoadingDialog(true) {
                    newUserCashAd?.show(this@MainActivity)
                }
            }
            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastUtils2.show(Strings.decode("", ""), this)
                newUserCashAdRequested = true
                showCashAdLoadingDialog()
                newUserCashAd?.load()
            }
            else -> {
                newUserCashAdRequested = true
                ToastUtils2.show(Strings.decode("", ""), this)
                showCashAdLoadingDialog()
            }
        }
    }

    /**
     * Turns the permission helper's granted and denied callbacks into a suspending Boolean; the
     * helper must call exactly one of them, or the coroutine never resumes.
     */
    private suspend fun checkPermission(): Boolean =
        suspendCoroutine { continuation ->
            PermissionHelper.requestPermission(
                this,
                listOf(Strings.decode("", "")),
                Strings.decode("", ""),
                { continuation.resume(true) },
                { continuation.resume(false) },
                true
            )
        }

    /**
     * Opens the new-user cash dialog with the given report code after preparing its ad. Declining
     * credits the plain reward, ends the cash flow flag and starts an interactive ad; accepting
     * goes through showNewUserCashAd.
     */
    private fun showNewUserCashDialog(reportSouce: String) {
        val dialog = newUserCashDialog
        if (dialog != null && dialog.isShowing) {
            newUserCashDialog?.dismiss()
        }
        prepareNewUserCashAd()
        val cashDialog = NewUserCashDialog(this, NewUserCashRewardType.NEW_USER, reportSouce) { watchAd ->
            if (!watchAd) {
                playNewUserCashFlyAnim()
                refreshCashFloatMoney()
                mViewModel.cashFlag = false
                prepareInteractiveAd(Strings.decode("", ""))
            } else {
                showNewUserCashAd()
            }
        }
        newUserCashDialog = cashDialog
        cashDialog.showPopupWindow()
    }

    /**
     * Result 1009 rebuilds the float. Result 1028 carries a chosen LocalFile and opens the editor
     * that matches the trial feature type 1 or 2; other types do nothing. Every other request goes
     * to the current fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            showCashFloat()
        } else if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            val selectedFile = data!!.getSerializableExtra(Strings.decode("", "")) as LocalFile
            when (UserVipManager.getTrialFeature().type) {
                1 -> {
                    val trackInfo = AIEffectTrackInfo(0, Strings.decode("", ""), Strings.decode("", ""), Strings.decode("", ""))
                    AIEffectNavigator.launchEditActivity(this, 3, selectedFile, trackInfo)
                }
                2 -> {
                    val trackInfo = AIEffectTrackInfo(0, Strings.decode("", ""), Strings.decode("", ""), Strings.decode("", ""))
                    AIEffectNavigator.launchHairStyleEditActivity(this, selectedFile, trackInfo, "", "")
                }
            }
        } else {
            currentFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        timerDisposable?.dispose()
        // Disposes the event subscription only if it exists and is still active.
        if (eventDisposable?.isDisposed?.not() == true) {
            eventDisposable?.dispose()
        }
        newUserCashAd?.destroy()
        interactiveAd?.destroy()
        exitAd?.destroy()
        commonCashAd?.destroy()
        bannerAd?.destroy()
        ViewUtils2.releaseAnimators()
    }

    /**
     * A position with no TabItemBean item stops here; otherwise the position goes to
     * onTabSelected.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter?.getItem(position) as TagIconResponse.TabItemBean? ?: return
        onTabSelected(position)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the activity's intent, so a later pending retry from the cantShowLive observer
        // reads this one.
        setIntent(intent)
        if (intent != null) {
            Logger.i(LOG_TAG, Strings.decode("", "") + this)
            handleIntent(intent)
            refreshCashFloat()
        }
    }

    /**
     * A stored sub-tab name wins: it is posted as a 10034 switch, defaulting to TAB_TYPE_2 when no
     * type was stored, and both fields are reset. Otherwise a stored tab position is selected. One
     * second later, an ad is prepared if the view model says enough foreground time has passed.
     */
    override fun onResume() {
        super.onResume()
        if (StringChecker.isNotEmpty(mViewModel.pendingTabSubName)) {
            val tabType = if (mViewModel.pendingTabType != -1) mViewModel.pendingTabType else TAB_TYPE_2
            val switchInfo = TabSwitchInfo(tabType, -1, mViewModel.pendingTabSubName)
            RxBus.getInstance().post(EventMessage(10034, switchInfo))
            mViewModel.pendingTabSubName = null
            mViewModel.pendingTabType = -1
        } else {
            if (mViewModel.pendingSelectTab != -1) {
                bottomIconAdapter?.selectTab(mViewModel.pendingSelectTab)
                mViewModel.pendingSelectTab = -1
            }
        }
        mBinding.flMain.postDelayed({
            if (mViewModel.shouldShowAd()) {
                prepareInteractiveAd(Strings.decode("", ""))
                // Resets the per-second counter from startTimer, so the next ad waits for a new
                // count.
                mViewModel.showCount = 0
            }
        }, 1000L)
    }

    override fun onStop() {
        super.onStop()
        // The flag is set only when the activity is finishing and the flag was still unset; the
        // timestamp is saved on every stop.
        if (isFinishing && GuidePrefs.getBoolean(Strings.decode("", "")).not()) {
            GuidePrefs.putBoolean(Strings.decode("", ""), true)
        }
        GuidePrefs.putLong(Strings.decode("", ""), System.currentTimeMillis())
    }

    /**
     * The first focus gain starts HMS push, the tab, version and font requests, and 300 ms later
     * the cash dialog check; later focus changes do nothing.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && hasInitialized.not()) {
            hasInitialized = true
            connectHms()
            mViewModel.getTabInfoByServer()
            mViewModel.checkVersion()
            mViewModel.getTextFont()
            mBinding.flMain.postDelayed({ mViewModel.showCashDialog() }, 300L)
        }
    }

    /**
     * Guide step 1 switches to tab type 2 with a named sub-tab. Step 2 posts event 20021 with no
     * data. Any other step does nothing.
     */
    fun checkGuideStep() {
        val guideStep = GuidePrefs.getInt(Strings.decode("", ""))
        if (guideStep == 1) {
            postTabSwitch(2, Strings.decode("", ""))
        } else if (guideStep == 2) {
            RxBus.getInstance().post(EventMessage(20021, null))
        }
    }

    fun showNewVersionDialog(config: CheckVersionResponse.Config) {
        // The update fields are stored in the view model so onUpdateClick can read them after the
        // dialog opens; only forceUpdate 1 counts as forced.
        mViewModel.forceUpdate = config.forceUpdate == 1
        mViewModel.downUrl = config.downUrl
        mViewModel.versionName = config.versionName
        mViewModel.apkMd5 = config.apkMd5
        val dialog = NewVersionDialog(this, config, Strings.decode("", ""), this)
        newVersionDialog = dialog
        dialog.showPopupWindow()
    }

    /**
     * Animates the float only when the configured amount differs from the last known one. For
     * example, 0.0 stored and 1.5 configured animates and stores 1.5, and a second call with 1.5
     * only refreshes the tip icon. A missing config counts as 0.0.
     */
    private fun refreshCashFloatMoney() {
        val config: NewUserCashActivityConfig? = NewUserCashActivityMgr.getConfig()
        val cashMoney = config?.userCashMoney ?: 0.0
        if (cashMoney != mViewModel.cashAmount) {
            playCashFloatAnim()
            mViewModel.cashAmount = cashMoney
        }
        ivCashTips?.visibility = if (!mViewModel.isTaskIncomplete()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Requires a stored preference flag. The first call creates and loads the banner, which shows
     * itself when loaded; later calls show the existing banner only once it has loaded.
     */
    fun showBannerAd() {
        if (!GuidePrefs.getBoolean(Strings.decode("", ""), false)) {
            Logger.e(LOG_TAG, Strings.decode("", ""))
            return
        }
        val ad = bannerAd
        if (ad == null) {
            val callback = object : AdCallback {
                override fun onAdShowFailed(error: AdError?) {
                    super.onAdShowFailed(error)
                    Logger.e(Strings.decode("", ""), Strings.decode("", "") + error?.getMessage())
                }

                override fun onAdLoaded() {
                    Logger.i(Strings.decode("", ""), Strings.decode("", ""))
                    bannerAdLoaded = true
                    bannerAd?.show(this@MainActivity)
                }

                override fun onAdFailed(code: String?) {
                    Logger.e(Strings.decode("", ""), Strings.decode("", "") + code)
                }
            }
            val newAd = AdController(this, AdRequest(Strings.decode("", "")), AdRequestConfig(), callback)
            bannerAd = newAd
            newAd.load()
            Logger.i(LOG_TAG, Strings.decode("", ""))
            return
        }
        if (bannerAdLoaded) {
            ad.show(this)
        }
    }

    fun connectHms() {
        // Only on a Huawei ROM does it connect the HMS agent and request a push token, whose
        // result code is logged.
        if (RomUtils.isHuawei()) {
            HMSAgent.connect(this) {
                HMSAgent.Push.getToken { code ->
                    AppLogger.log(Strings.decode("", "") + code + Strings.decode("", ""))
                }
            }
        }
    }

    /**
     * Chooses the sign dialog source from the reward type; RECEIVE_REDPACKET_WITHDRAW and
     * HUNDRED_CASH share one source, and unlisted types pass an empty string.
     */
    fun showSignDialogByRewardType(type: NewUserCashRewardType) {
        val source = when (type) {
            NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW,
            NewUserCashRewardType.HUNDRED_CASH -> Strings.decode("", "")
            NewUserCashRewardType.WALLPAPER_FLOAT_BALL -> Strings.decode("", "")
            NewUserCashRewardType.PUSH_DIALOG -> Strings.decode("", "")
            NewUserCashRewardType.PINNED_NOTIFICATION -> Strings.decode("", "")
            NewUserCashRewardType.MSG_PUSH_NOTIFICATION -> Strings.decode("", "")
            else -> ""
        }
        showSignDialog(source)
    }

    /**
     * Keeps a single sign dialog on screen and shows one only when SignManager has a cached
     * config.
     */
    fun showSignDialog(source: String) {
        val dialog = signDialog
        if (dialog != null && dialog.isShowing) {
            return
        }
        val config: SignConfig? = SignManager.getCachedSignConfig()
        if (config != null) {
            val newDialog = SignDialog(this, source, config)
            newDialog.showPopupWindow()
            signDialog = newDialog
        }
    }

    fun startTimer() {
        // No timer runs when the view model disables ads, so showCount stays unchanged.
        if (mViewModel.isAdDisabled()) return
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // counts the seconds the app stays in the foreground
                if (AppUtils.isAppForeground()) {
                    mViewModel.showCount++
                }
            }
    }

    /**
     * Creates fragments for tab types 2, 3, 4, 13 and 14 only, so fragment indices match tab
     * positions only when every tab uses one of these types. Type 4 becomes the rank or play-ways
     * fragment, chosen by channel config. If the fragment manager already holds the first
     * fragment's class, the new instances are swapped for the existing ones instead of loading
     * them again.
     */
    fun initFragments(list: List<TagIconResponse.TabItemBean>) {
        for (index in list.indices) {
            when (list[index].tabType) {
                TAB_TYPE_2 -> fragments.add(SpecialEffectContainerFragment.newInstance())
                TAB_TYPE_3 -> fragments.add(MineFragment.newInstance())
                TAB_TYPE_4 -> {
                    val fragment: SupportFragment = if (ChannelConfig.isRankTabEnabled()) {
                        RankFragment.newInstance()
                    } else {
                        PlayWaysFragment.newInstance()
                    }
                    fragments.add(fragment)
                }
                TAB_TYPE_13 -> fragments.add(TemplateFragment.newInstance())
                TAB_TYPE_14 -> fragments.add(ImageMattingFragment.newInstance())
            }
        }
        currentFragment = findFragment(fragments[0].javaClass)
        if (currentFragment == null) {
            currentFragment = fragments[0]
            // Loads all fragments into fl_main at once, showing index 0 and hiding the rest.
            loadMultipleRootFragment(R.id.fl_main, 0, *fragments.toTypedArray())
        } else {
            // restored after recreation: reuse the fragments already in the manager
            if (fragments.size != 0) {
                for (index in fragments.indices) {
                    fragments[index] = findFragment(fragments[index].javaClass)
                }
            }
            showHideFragment(currentFragment)
        }
    }

    /**
     * On API 26 and above, creates the high-importance channel with lights, vibration and badges,
     * only if no channel with that id exists yet. Exceptions are printed and ignored.
     */
    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT < 26) return
        val channelId = Strings.decode("", "")
        val channelName = AppContext.getInstance().getString(R.string.app_name) + Strings.decode("", "")
        try {
            val manager = getSystemService(Strings.decode("", "")) as NotificationManager
            if (manager.getNotificationChannel(channelId) == null) {
                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    setShowBadge(true)
                    description = channelName
                    enableLights(true)
                    enableVibration(true)
                    setShowBadge(true)
                    lightColor = Color.GREEN
                }
                manager.createNotificationChannel(channel)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches from the adapter's previous tab to the tapped one, if both positions index the
     * fragment list. The tab type selects a tracking event; types 6 and 7 send none. A tab the
     * view model has seen tries an ad right away; otherwise clickFlag is set and the tabChangeLive
     * observer tries later.
     */
    fun onTabSelected(position: Int) {
        hideSoftKeyboard()
        if (position < 0 || position > fragments.size - 1) {
            return
        }
        val adapter = bottomIconAdapter ?: return
        val info = adapter.getItem(position)
        if (adapter.getPreviousPosition() >= 0 && adapter.getPreviousPosition() <= fragments.size - 1 && fragments[adapter.getPreviousPosition()] != null && fragments[position] != null) {
            val from = fragments[adapter.getPreviousPosition()]
            val to = fragments[position]
            showHideFragment(to, from)
            currentFragment = to
            when (info?.tabType) {
                TAB_TYPE_0 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
                TAB_TYPE_1 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
                TAB_TYPE_6 -> {}
                TAB_TYPE_2 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
                TAB_TYPE_7 -> {}
                TAB_TYPE_3 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
                TAB_TYPE_4 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
                TAB_TYPE_13 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
                TAB_TYPE_14 -> VideoEffectTracker.trackTabClick(Strings.decode("", ""))
            }
            if (info != null) {
                val tabType = info.tabType
                if (mViewModel.isTabSeen(tabType)) {
                    tabSwitchHelper.tryShowAd(tabType)
                } else {
                    mViewModel.clickFlag = true
                }
            }
        }
    }

    /**
     * Tells the loading dialog whether the ad loaded, then drops the reference so
     * showCashAdLoadingDialog starts from nothing.
     */
    private fun dismissCashAdLoadingDialog(adLoaded: Boolean) {
        cashAdLoadingDialog?.finishLoading(adLoaded)
        cashAdLoadingDialog = null
    }

    /**
     * Posts a 10034 switch only for a positive tab type with a non-empty sub-tab name;
     * handleTabEvent then selects the tab.
     */
    fun postTabSwitch(tabType: Int, subTabName: String) {
        if (tabType > 0 && StringChecker.isNotEmpty(subTabName)) {
            val switchInfo = TabSwitchInfo(tabType, -1, subTabName)
            RxBus.getInstance().post(EventMessage(10034, switchInfo))
        }
    }

    /**
     * Non-VIP users with a loaded exit ad see the ad first, and its close callback opens the exit
     * dialog; everyone else gets the dialog directly.
     */
    fun handleExitRequest() {
        if (!UserVipManager.isVip() && exitAdLoaded) {
            exitAd?.show(this)
        } else {
            ExitAppDialog(this).showPopupWindow()
        }
    }

    /**
     * Records each tab's name, compose name and sort; an empty compose name is replaced by a fixed
     * default.
     */
    fun reportTabs(list: List<TagIconResponse.TabItemBean>?) {
        if (list != null) {
            for (bean in list) {
                val tabName = bean.tabName
                val composeName = if (TextUtils.isEmpty(bean.composeName)) {
                    Strings.decode("", "")
                } else {
                    bean.composeName
                }
                TabTrackHelper.recordTab(tabName, composeName, bean.sort)
            }
        }
    }

    /**
     * Back closes a showing version dialog and stops there; with no dialog showing, or when
     * finishing, it goes to the exit flow.
     */
    override fun onBackPressedSupport() {
        val shouldHandle = newVersionDialog?.let { dlg ->
            if (!isFinishing && dlg.isShowing) {
                dlg.dismiss()
                false
            } else {
                true
            }
        } ?: true
        if (shouldHandle) {
            handleExitRequest()
        }
    }

    /**
     * Pulses the float background from 1.1 to 1.0 scale on both axes, 500 ms per pass with one
     * repeat in repeat mode 2. It then sets the ticker text to the configured amount, and the
     * ticker animates the change. Errors from setting the text are ignored.
     */
    fun playCashFloatAnim() {
        val group: ViewGroup? = clFloat
        if (group != null) {
            val view = group.findViewById<ImageView>(R.id.iv_bg)
            val scaleXAnimator = ObjectAnimator.ofFloat(view, Strings.decode("", ""), 1.1f, 1.0f)
            scaleXAnimator.repeatMode = 2
            scaleXAnimator.repeatCount = 1
            scaleXAnimator.duration = 500L
            val scaleYAnimator = ObjectAnimator.ofFloat(view, Strings.decode("", ""), 1.1f, 1.0f)
            scaleYAnimator.repeatMode = 2
            scaleYAnimator.repeatCount = 1
            scaleYAnimator.duration = 500L
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
            animatorSet.start()
        }
        val ticker = tvMoney
        if (ticker != null) {
            try {
                ticker.setText(NewUserCashActivityMgr.getConfig()?.userCashMoney.toString())
            } catch (e: Exception) {
            }
        }
    }

    /**
     * A forced update cannot be dismissed, so closing it exits the app; otherwise the dialog just
     * closes.
     */
    override fun onCloseClick(isForceUpdate: Boolean) {
        if (isForceUpdate) {
            AppContext.getInstance().exitApp()
        } else {
            newVersionDialog?.dismiss()
        }
    }

    /**
     * Returns the selected tab's name, or a default string when the adapter, selection or item is
     * missing.
     */
    private fun getCurrentTabName(): String {
        val adapter = bottomIconAdapter ?: return Strings.decode("", "")
        if (adapter.getSelectedPosition() >= 0 && adapter.getSelectedPosition() < adapter.itemCount) {
            val item = adapter.getItem(adapter.getSelectedPosition())
            return item?.tabName ?: Strings.decode("", "")
        }
        return Strings.decode("", "")
    }

    /**
     * Runs after the new-user ad closes. If no first reward was granted yet, which is the case
     * when the ad ran before any dialog, it requests that reward now. Otherwise it asks for the
     * doubled reward and shows the double-reward dialog, whose close refreshes the float amount.
     * The cash flow flag is cleared only on the doubled path.
     */
    private fun onNewUserCashAdClosed() {
        lifecycleScope.launch {
            newUserCashAdRequested = false
            if (!mViewModel.cashRewarded) {
                requestNewUserCashRewardAtFirst()
                return@launch
            }
            newUserCashDialog?.dismiss()
            newUserCashDialog = null
            val rewardCode = NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER, true)
            if (rewardCode == null) {
                ToastUtils2.show(Strings.decode("", ""), this@MainActivity)
            } else {
                NewUserCashDoubleRewardDialog(this@MainActivity, NewUserCashRewardType.NEW_USER, rewardCode) {
                    refreshCashFloatMoney()
                }.showPopupWindow()
            }
            mViewModel.cashFlag = false
        }
    }

    override fun onIgnoreClick() {
        mViewModel.onVersionIgnored()
    }

    /**
     * Requests the first new-user reward without an ad. On success, cashRewarded is set so the
     * next ad close asks for the doubled reward, and the reward dialog opens with its ad prepared.
     * On failure the cash flow flag is cleared and a toast shown.
     */
    private fun requestNewUserCashRewardAtFirst() {
        lifecycleScope.launch {
            val rewardCode = NewUserCashActivityMgr.requestReward(NewUserCashRewardType.NEW_USER)
            if (rewardCode == null) {
                mViewModel.cashFlag = false
                ToastUtils2.show(Strings.decode("", ""), this@MainActivity)
            } else {
                mViewModel.cashRewarded = true
                prepareNewUserCashAd()
                showNewUserCashDialog(rewardCode)
            }
        }
    }

    /**
     * Adds or removes the side tip overlay: an image 175 by 28 dp placed 16 dp and 80 dp from the
     * top-left. It uses the same key scheme as the center tip, but it has no timed removal, so
     * only a closing ad event removes it.
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        lifecycleScope.launch {
            val key = this@MainActivity.javaClass.simpleName + Strings.decode("", "")
            if (isAdClosed) {
                TipViewManager.removeView(key)
            } else {
                val tipView = ImageView(this@MainActivity)
                tipView.setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                tipView.adjustViewBounds = true
                val params = WindowManager.LayoutParams().apply {
                    format = -2
                    width = DensityUtil.dp2px(175, this@MainActivity)
                    height = DensityUtil.dp2px(28, this@MainActivity)
                    y = DensityUtil.dp2px(80, ActivityUtils.getTopActivity())
                    x = DensityUtil.dp2px(16, ActivityUtils.getTopActivity())
                    gravity = 8388659
                    windowAnimations = 0
                    flags = 56
                    type = 2
                }
                TipViewManager.addView(key, tipView, params)
            }
        }
    }
}
