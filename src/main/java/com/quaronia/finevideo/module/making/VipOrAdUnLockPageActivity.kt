/*
 * Offers a locked feature through either a rewarded ad or a VIP purchase, and returns the outcome
 * to the caller through the activity result. initData restores view-model state from the intent
 * and starts loading the ad. AdController callbacks then move the shared adState and toggle the
 * tip overlays. showRewardAd reads adState to show the ad at once, or sets showAdWhenLoaded so
 * onAdLoaded shows it later. Closing the ad runs checkAdWatchedAndExit, which either reloads or
 * finishes with an ad result. A successful VIP purchase comes back through onActivityResult under
 * request code 1041 and is forwarded to the caller.
 */
package com.quaronia.finevideo.module.making

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityVipOrAdUnlockPageBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.adloading.TemplateAdLoadingAnimationDialog
import com.quaronia.finevideo.module.making.vm.VipOrAdUnLockPageVM
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.ui.activity.VipActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdErrorInfo
import unnamed.AdLoadRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.AppLogger
import unnamed.DensityUtil
import unnamed.EventDispatcher
import unnamed.EventMessage
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.xh4

class VipOrAdUnLockPageActivity :
    BaseVBActivity<ActivityVipOrAdUnlockPageBinding, VipOrAdUnLockPageVM>() {

    /**
     * Replaced by every loadRewardAd call and null until initData runs, so each ?. call on it does
     * nothing before the first load.
     */
    private var rewardAd: AdController? = null
    /**
     * Shared between the ad callbacks, which write it, and showRewardAd and checkAdWatchedAndExit,
     * which read it to pick a branch.
     */
    private val adState = AdStateHolder()
    /**
     * Holds at most one dialog, because showAdLoadingDialog closes the previous one before storing
     * a new one.
     */
    private var loadingDialog: TemplateAdLoadingAnimationDialog? = null
    /**
     * Set by showRewardAd when the ad is not yet loaded; only onAdLoaded resets it, and it then
     * shows the ad.
     */
    private var showAdWhenLoaded = false

    private fun showAdLoadingDialog(
        shouldDelay: Boolean = false,
        callback: () -> Unit = {}
    ) {
        // Ends any dialog still showing, as a failure, so two loading dialogs are never tracked at
        // once.
        dismissLoadingDialog(false)
        val dialog = TemplateAdLoadingAnimationDialog(
            this,
            shouldDelay,
            callback
        )
        loadingDialog = dialog
        dialog.showPopupWindow()
    }

    override fun initData() {
        with(viewModel) {
            restoreFromIntent(this@VipOrAdUnLockPageActivity.intent)
        }
        // Loading starts as soon as the page data is restored, so the ad may already be LOADED by
        // the time the user taps watch.
        loadRewardAd()
    }

    override fun initView() {
        val drawable =
            ResourceUtils.getDrawable(R.mipmap.ic_vip_or_ad_unlock_page_watch_ad)
        with(binding.tvBtnWatchAd) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                drawable,
                null,
                null,
                null
            )
            compoundDrawablePadding = DensityUtil.dp2px(5, context)
        }
        // Posts an event with code 20001 on the default dispatcher each time the view is set up.
        EventDispatcher.getDefault().post(EventMessage<Any>(20001))
        binding.flBtnWatchAd.setOnClickListener {
            onWatchAdClick(it)
        }
        binding.tvBtnBuyVip.setOnClickListener {
            onBuyVipClick(it)
        }
        binding.ivBtnBack.setOnClickListener {
            onBackClick(it)
        }
        // 隐藏订阅相关元素
        if (!UserVipManager.isNewUserSubscription()) {
            binding.tvBtnBuyVip.visibility = View.GONE
        }
        // The boolean extra defaults to false when absent, so the making tips are shown unless the
        // caller set it.
        if (intent.getBooleanExtra(xh4.FF47("", ""), false)) {
            binding.tvMakingTips.visibility = View.GONE
        }
    }

    private fun onWatchAdClick(view: View) {
        viewModel.trackEvent(xh4.FF47("", ""))
        showRewardAd()
    }

    //点击购买vip
    private fun onBuyVipClick(view: View) {
        viewModel.trackEvent(xh4.FF47("", ""))
        // The extra may be missing or of another type; the is check handles both cases and falls
        // back to the entry-position launch.
        val adLookWatchPrize = intent.getSerializableExtra(xh4.FF47("", ""))
        if (adLookWatchPrize != null && adLookWatchPrize is VideoDetailResponse) {
            VipActivity.startWithVideoDetail(
                this,
                adLookWatchPrize,
                1041,
                "",
                "",
            )
        } else {
            VipActivity.startForResult(
                this@VipOrAdUnLockPageActivity,
                "",
                "",
                1041,
                viewModel.entryPosition
            )
        }
    }

    private fun onBackClick(view: View) {
        viewModel.trackEvent(xh4.FF47("", ""))
        finish()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.white)
            .statusBarDarkFont(false, 0.2f)
            .transparentStatusBar()
            .keyboardEnable(true).init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1041 is the request code of both VipActivity launches here. Only a RESULT_OK purchase is
        // forwarded, with isBuyVip true. Any other result leaves the page open.
        if (requestCode == 1041 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, viewModel.createResultIntent(isAdNotVip = false, isBuyVip = true))
            finish()
        }
    }

    private fun checkAdWatchedAndExit() {
        // 检查用户是否已获得奖励
        val userEarnedReward = rewardAd?.rewardStatus()?.isRewardEarned() == true

        // The page stays open only when no reward was earned and adState still reports the watch
        // as unfinished. For example, closing early with no reward shows a toast and starts a new
        // load. Otherwise the caller receives RESULT_OK with isAdNotVip true.
        if (!userEarnedReward && adState.isUnfinished()) {
            // 广告未完整观看
            AppLogger.warn(TAG, xh4.FF47("", ""))
            ToastUtils2.show(
                getString(R.string.ad_has_not_watch_finished_cannot_use),
                this@VipOrAdUnLockPageActivity
            )
            // 重新加载广告
            loadRewardAd()
        } else {
            setResult(
                RESULT_OK,
                viewModel.createResultIntent(isAdNotVip = true)
            )
            finish()
        }
    }

    private fun dismissLoadingDialog(isSuccess: Boolean) {
        // Does nothing when no dialog is tracked, so it can be called freely from the load-failure
        // path.
        loadingDialog?.finishLoading(isSuccess)
        loadingDialog = null
    }

    /**
     * 加载激励视频广告，并根据广告回调更新 adState 及提示 UI。
     */
    private fun loadRewardAd() {
        // The state goes PREPARING, then LOADING just before loadAd, so any callback state such as
        // LOADED or LOAD_FAILED is written after LOADING.
        adState.updateState(AdState.PREPARING)
        rewardAd = AdController(
            activity = this,
            adRequest = AdLoadRequest(
                productId = AdProductIdConst.VIP_OR_AD_UNLOCK.getProductId(),

                ),
            adConfig = AdRequestConfig(),
            object : AdCallback {
                // 广告视频播放完成
                override fun onVideoCompleted() {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                    // Same handling as onVideoFinished: both mark VIDEO_FINISHED and clear the
                    // tips.
                    adState.updateState(AdState.VIDEO_FINISHED)
                    showSideTipView(true)
                    showCenterTipView(true)
                }

                // 用户跳过了广告视频，仅记录状态
                override fun onSkippedVideo() {
                    // Only the skipped flag is recorded; the current AdState value is left
                    // unchanged.
                    adState.setSkippedVideo(true)
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                }

                // 广告加载成功
                override fun onAdLoaded() {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                    adState.updateState(AdState.LOADED)
                    if (showAdWhenLoaded) {
                        // The flag is cleared before showing, so a later load does not open the ad
                        // a second time.
                        showAdWhenLoaded = false
                        dismissLoadingDialog(true)
                        // 用户已点击过观看，加载完成后直接展示广告
                        rewardAd?.showAd(this@VipOrAdUnLockPageActivity)
                    }
                }

                // 广告被关闭
                override fun onAdClosed() {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                    adState.updateState(AdState.CLOSED)
                    showSideTipView(true)
                    // Tips are cleared before the check, because the check may finish the
                    // activity.
                    showCenterTipView(true)

                    // 广告关闭时，检查用户是否已获得奖励
                    checkAdWatchedAndExit()
                }

                // 广告出错
                override fun onAdError(adError: AdErrorInfo?) {
                    // Only the tips are cleared; adState and the loading dialog are left as they
                    // are.
                    showSideTipView(true)
                    showCenterTipView(true)
                }

                // 广告已展示
                override fun onAdShowed() {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                    adState.updateState(AdState.SHOWED)
                    // false means the ad is on screen, so both tips are shown rather than
                    // dismissed.
                    showSideTipView(false)
                    showCenterTipView(false)
                }

                // 广告视频播放完成
                override fun onVideoFinished() {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                    adState.updateState(AdState.VIDEO_FINISHED)
                    showSideTipView(true)
                    showCenterTipView(true)
                }
                // 广告展示失败
                override fun onAdShowFailed() {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", ""))
                    ToastUtils.showShort(xh4.FF47("", ""))
                    // SHOW_FAILED is not LOADED, so the next tap on watch goes down the reload
                    // branch of showRewardAd.
                    adState.updateState(AdState.SHOW_FAILED)
                }

                // 广告加载失败
                override fun onAdFailed(errorMsg: String?) {
                    AppLogger.debug(xh4.FF47("", ""), xh4.FF47("", "") + errorMsg)
                    adState.updateState(AdState.LOAD_FAILED)
                    // The dialog ends as a failure. showAdWhenLoaded is not reset, so a later
                    // successful load still shows the ad.
                    dismissLoadingDialog(false)
                }
            })
        adState.updateState(AdState.LOADING)
        rewardAd?.loadAd()
    }

    override fun onPageShow() {
        super.onPageShow()
        viewModel.trackEvent(xh4.FF47("", ""))
    }

    private fun showRewardAd() {
        // prepareShow runs in every branch, before the state is checked.
        rewardAd?.prepareShow()
        val currentState = adState.currentState()
        // LOADED shows the delayed dialog, and its callback opens the ad. LOADING waits for
        // onAdLoaded. Any other state, such as LOAD_FAILED, SHOW_FAILED or CLOSED, triggers a
        // reload. For example, after a failed load, a tap sets the flag, reloads, and shows the
        // reloading toast.
        if (currentState == AdState.LOADED) {
            showAdLoadingDialog(
                shouldDelay = true,
                callback = { rewardAd?.showAd(this@VipOrAdUnLockPageActivity) })
        } else {
            showAdWhenLoaded = true // 等待广告加载完成时再展示
            showAdLoadingDialog()
            val notice =
                if (currentState == AdState.LOADING) {
                    getString(R.string.loading_plz_wait)
                } else {
                    val it = getString(R.string.ad_load_failed_reloading_plz_wait)
                    // The reload moves adState back through PREPARING to LOADING, so a second tap
                    // before the load ends takes the wait branch instead of reloading again.
                    loadRewardAd()
                    it
                }
            ToastUtils2.show(notice, this@VipOrAdUnLockPageActivity)
        }
    }

    /**
     * 显示中间tips。
     * @param isAdClosed 广告是否关闭。true表示关闭，false表示正在观看。
     *
     * @see com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity.showSideTipView
     * @see com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity.checkAdWatchedAndExit
     */
    private fun showCenterTipView(isAdClosed: Boolean) {
        // The coroutine runs on lifecycleScope, so a pending delay is cancelled when the activity
        // is destroyed. The same tag is used to show and to dismiss, so a later call with true
        // removes this view.
        lifecycleScope.launch {
            val adResourceShowTipViewTag =
                this@VipOrAdUnLockPageActivity.javaClass.simpleName + xh4.FF47("", "")
            if (isAdClosed) {
                TipViewManager.dismiss(adResourceShowTipViewTag)
            } else {
                val params =
                    TipViewFactory.createLayoutParams(this@VipOrAdUnLockPageActivity)
                val view = TipViewFactory.createTipView(
                    layoutInflater = LayoutInflater.from(ActivityUtils.getTopActivity()),
                    xh4.FF47("", "")
                )
                TipViewManager.show(
                    tag = adResourceShowTipViewTag, view = view, params = params
                )
                // The centre tip disappears after 5000 ms even if no close event arrives; an
                // earlier dismiss call with true does not stop this delayed dismiss from running.
                delay(5000)
                TipViewManager.dismiss(adResourceShowTipViewTag)
            }
        }
    }

    /**
     * 显示侧方tips。
     * @param isAdClosed 广告是否关闭。true表示关闭，false表示正在观看。
     *
     * @see com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity.showCenterTipView
     * @see com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity.checkAdWatchedAndExit
     */
    private fun showSideTipView(isAdClosed: Boolean) {
        lifecycleScope.launch {
            val adResourceShowTipViewTag =
                this@VipOrAdUnLockPageActivity.javaClass.simpleName + xh4.FF47("", "")
            if (isAdClosed) {
                TipViewManager.dismiss(adResourceShowTipViewTag)
            } else {
                // Unlike the centre tip, the side tip has no timeout and stays until a call with
                // true dismisses it.
                TipViewManager.showSideTip(
                    tips = xh4.FF47("", ""),
                    tag = adResourceShowTipViewTag
                )
            }
        }
    }

    companion object Launcher {
        private val TAG = xh4.FF47("", "")

        /**
         * Launches this page for result with code 1041. The caller reads RESULT_OK and the intent
         * built by createResultIntent.
         */
        fun start(
            activity: FragmentActivity,
            sourceTag: String,
            entryPosition: Int,
            trackInfo: VideoEffectTrackInfo?,
            isAutoShowRewardAd: Boolean = false
        ) {
            val intent = Intent()
            intent.putExtra(xh4.FF47("", ""), sourceTag)
            intent.putExtra(xh4.FF47("", ""), entryPosition)
            intent.putExtra(xh4.FF47("", ""), isAutoShowRewardAd)
            // Without trackInfo the extra is left out entirely rather than stored as null.
            if (trackInfo != null) {
                intent.putExtra(xh4.FF47("", ""), trackInfo)
            }
            intent.setClass(activity, VipOrAdUnLockPageActivity::class.java)
            activity.startActivityForResult(intent, 1041)
        }

        fun startWithDetail(
            activity: FragmentActivity,
            adLookWatchPrize: VideoDetailResponse,
            trackInfo: VideoEffectTrackInfo?,
            isAutoShowRewardAd: Boolean = false
        ) {
            val intent = Intent()
            intent.putExtra(xh4.FF47("", ""), adLookWatchPrize)
            intent.putExtra(xh4.FF47("", ""), isAutoShowRewardAd)
            // A fixed Int extra of 8 is added here, and unlike start, no source tag is passed.
            intent.putExtra(xh4.FF47("", ""), 8)
            if (trackInfo != null) {
                intent.putExtra(xh4.FF47("", ""), trackInfo)
            }
            intent.setClass(activity, VipOrAdUnLockPageActivity::class.java)
            activity.startActivityForResult(intent, 1041)
        }
    }
}
