/*
 * Shows a non-dismissable popup that announces a sign-in reward, animates the prize-pool total and
 * lays out the sign-in progress, then gates a doubled reward behind a rewarded video ad. The ad is
 * loaded as soon as the view is created; a confirm tap either plays it at once or sets a pending
 * flag that the load callback honours, with a loading animation popup covering the wait. Ad
 * lifecycle callbacks update a shared ad-state holder, which decides between playing, waiting and
 * reloading. When a rewarded ad closes, the reward and config are fetched again and a follow-up
 * popup replaces this one. Dismissal releases the ad, stops the animator and posts the sign config
 * to the activity-scoped MainVM.
 */
package com.quaronia.finevideo.module.sign

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogSignRewardBinding
import com.quaronia.finevideo.module.adloading.CashAdLoadingAnimationDialog
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.sign.bean.SignConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import razerdp.basepopup.BasePopupWindow
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.DensityUtil
import unnamed.Logger
import unnamed.SignManager
import unnamed.Strings
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.ToastUtils2
import unnamed.VideoEffectTracker
import unnamed.ClickGuard

/**
 * 签到奖励Dialog
 */
class SignRewardDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    val reward: String,
    private val signConfig: SignConfig
) : BasePopupWindow(activity) {
    /**
     * Bound in onViewCreated; the prize-pool animator and every click path read it, so none of
     * them may run before the view is created.
     */
    private lateinit var binding: DialogSignRewardBinding

    //激励广告
    private var rewardAd: AdController? = null

    /**
     * Set when the user taps confirm before the ad has loaded; onAdLoaded clears it and plays the
     * ad, so the tap is not lost.
     */
    private var pendingAdShow = false
    /**
     * At most one loading popup is referenced at a time, because showCashAdLoadingDialog finishes
     * the old one before creating another.
     */
    private var cashAdLoadingDialog: CashAdLoadingAnimationDialog? = null

    private var trackingSource: String = Strings.decode("", "")
    /**
     * Holds the ad's current phase (loading, loaded, closed, failed); showAd branches on it.
     */
    private val adState = AdStateHolder()

    //累计红包奖池 总金额奖池动画
    private val prizePoolAnimator by lazy {
        // Animates a float across one second and writes each formatted value into the total
        // prize-pool text.
        ValueAnimator().apply {
            duration = 1000
            addUpdateListener {
                binding.tvTotalPrizePool.text =
                    String.format(Strings.decode("", ""), it.animatedValue)
            }
        }
    }

    /**
     * Back presses and outside taps are disabled, so the popup closes only through the close
     * button or after a reward is received.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_sign_reward))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
    }

    /**
     * Rapid repeat taps are dropped so that one press cannot start several ad-show attempts.
     */
    private fun onConfirmClick(v: View?) {
        if (ClickGuard.isRapidRepeat()) return
        VideoEffectTracker.trackPopupClick(
            trackingSource,
            Strings.decode("", ""),
            popupSource
        )
        showAd()
    }

    /**
     * Records the click before closing; onDismiss then runs the cleanup and posts the config.
     */
    private fun onCloseClick(v: View?) {
        VideoEffectTracker.trackPopupClick(
            trackingSource,
            Strings.decode("", ""),
            popupSource
        )
        dismiss()
    }

    /**
     * 隐藏加载广告动画
     */
    private fun dismissCashAdLoading(autoDismiss: Boolean) {
        // The reference is cleared even when no popup exists, so a later call is a no-op.
        cashAdLoadingDialog?.finishLoading(autoDismiss)
        cashAdLoadingDialog = null
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create()
            .withConfig(AnimationRes.DEFAULT)
            .toShow()
    }

    /**
     * Runs on the activity's lifecycle scope, so the work is cancelled if the activity is
     * destroyed. The reward is fetched before the config; if either comes back null a toast is
     * shown and this popup stays open. Otherwise the double-reward popup is opened first and this
     * one is dismissed after it.
     */
    private fun receiveReward() {
        activity.lifecycleScope.launch {
            val money = SignManager.fetchSignReward(true)
            val signConfig = SignManager.fetchSignConfig()
            if (money == null) {
                ToastUtils.showShort(Strings.decode("", ""))
            } else if (signConfig == null) {
                ToastUtils.showShort(Strings.decode("", ""))
            } else {
                //双倍领取dialog
                showDoubleRewardDialog(money, signConfig)
                dismiss()
            }
        }

    }

    /**
     * The back press is only logged; with back press disabled in init, the superclass result
     * decides whether anything else happens.
     */
    override fun onBackPressed(): Boolean {
        VideoEffectTracker.trackPopupBack(
            trackingSource,
            popupSource,
            signConfig.signDay
        )
        return super.onBackPressed()
    }

    /**
     * The ad load starts here, before the user can tap, so it is often ready by the time confirm
     * is pressed.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSignRewardBinding.bind(contentView)
        loadAd()
        binding.flBtnBottomBtn.setOnClickListener { v ->
            onConfirmClick(v)
        }
        binding.ivBtnClose.setOnClickListener { v -> onCloseClick(v) }
        binding.tvCongratulation.text =
            String.format(Strings.decode("", ""), reward)
        updatePrizePool()
        binding.tvMoneyRight.text = SignManager.getDayValue(7, signConfig)
        binding.tvMoneySeventh.text = SignManager.getDayValue(7, signConfig)
        // Days 0 to 5 show the left packet with the next day's number and value, so sign day 3
        // labels the left packet as day 4.
        if (signConfig.signDay < 6) {
            binding.tvPbLeft.text = String.format(
                Strings.decode("", ""),
                signConfig.signDay + 1
            )
            binding.tvMoneyLeft.text = SignManager.getNextDayValue(signConfig.signDay)
        } else {
            binding.groupRedpacketLeft.visibility = View.GONE
            // Day 7 hides the progress bar and the right packet and shows only the seventh-day
            // packet. Day 6, or any other value above 5, keeps the right packet and moves it and
            // the indicator with fixed margins.
            if (signConfig.signDay == 7) {
                binding.groupPb.visibility = View.GONE
                binding.groupRedpacketRight.visibility = View.GONE
                binding.groupRedpacketSeventh.visibility = View.VISIBLE
            } else {
                (binding.ivBgRedpacketRight.layoutParams as ConstraintLayout.LayoutParams).let {
                    // The 116 dp end margin moves the right packet now that the left one is
                    // hidden.
                    it.marginEnd = DensityUtil.dpToPx(116, activity)
                    binding.ivBgRedpacketRight.layoutParams = it
                }
                // Progress and indicator margin are set by hand to fixed values for this layout.
                binding.pbSign.progress = 4
                (binding.ivIndicator.layoutParams as ConstraintLayout.LayoutParams).let {
                    it.marginStart = DensityUtil.dpToPx(46, activity)
                    binding.ivIndicator.layoutParams = it
                }
            }
        }
    }

    /**
     * 视频广告播放前的提示需引导看完广告才可获得奖励
     */
    private fun showAdCenterTip(isAdClosed: Boolean) {
        // Both branches run in a coroutine, so callers return at once and the tip is added or
        // removed on the main dispatcher.
        val tip = Strings.decode("", "")
        activity.lifecycleScope.launch {
            // The tip is keyed by class name plus a suffix, so the remove call finds the same view
            // that show added.
            val tipName = this@SignRewardDialog.javaClass.simpleName + Strings.decode("", "")
            if (isAdClosed) {
                TipViewManager.remove(tipName)
            } else {
                val layoutParam = TipViewFactory.createLayoutParams(activity)
                val view = TipViewFactory.createTipView(
                    LayoutInflater.from(ActivityUtils.getTopActivity()),
                    tip
                )
                TipViewManager.show(tipName, view, layoutParam)
                // The centre tip removes itself after 2.5 seconds; the side tip stays until a call
                // with isAdClosed set to true.
                delay(2500)
                TipViewManager.remove(tipName)
            }
        }
    }

    /**
     * 视频广告播放前的提示需引导看完广告才可获得奖励
     */
    private fun showAdSideTip(isAdClosed: Boolean) {
        // Unlike the centre tip, this view is not removed on a timer and depends on a later ad
        // callback with isAdClosed set to true.
        activity.lifecycleScope.launch {
            val tipName = this@SignRewardDialog.javaClass.simpleName + Strings.decode("", "")
            if (isAdClosed) {
                TipViewManager.remove(tipName)
            } else {
                val imageView = ImageView(activity)
                imageView.setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                imageView.adjustViewBounds = true
                val layoutParams = WindowManager.LayoutParams().apply {
                    format = PixelFormat.TRANSPARENT
                    width = DensityUtil.dpToPx(175, context)
                    height = DensityUtil.dpToPx(28, context)
                    y = DensityUtil.dpToPx(80, ActivityUtils.getTopActivity())
                    x = DensityUtil.dpToPx(16, ActivityUtils.getTopActivity())
                    gravity = Gravity.TOP or Gravity.START
                    windowAnimations = 0
                    // The tip window takes no focus and no touches, so taps reach whatever lies
                    // beneath it.
                    flags =
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    type = WindowManager.LayoutParams.TYPE_APPLICATION
                }
                TipViewManager.show(tipName, imageView, layoutParams)
            }
        }
    }

    /**
     * 加载激励广告
     */
    private fun loadAd() {
        // Any earlier controller is destroyed before a new one replaces it, so reloads do not
        // leave a live old ad behind.
        rewardAd?.destroy()
        val controller = AdController(
            context,
            AdRequest(Strings.decode("", "")),
            AdRequestConfig().apply {
                setSource(trackingSource)
            },
            object : AdCallback {
                // The flag belongs to this callback object, so each load starts as not rewarded.
                private var rewarded = false
                override fun onAdShown() {
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }
                // This marks the reward as earned; receiveReward runs only when onAdClosed sees
                // this flag set.
                override fun onAdRewarded() {
                    rewarded = true
                    showAdCenterTip(false)
                    showAdSideTip(false)
                }
                // The controller is destroyed and nulled on close and the state becomes CLOSED, so
                // the next showAd takes the reload branch.
                override fun onAdClosed() {
                    showAdCenterTip(true)
                    showAdSideTip(true)
                    adState.updateState(AdState.CLOSED)
                    rewardAd?.destroy()
                    rewardAd = null
                    if (rewarded) receiveReward()
                }
                override fun onAdError(hv: AdError?) {
                    //广告播放失败 弹框提示
                    ToastUtils.showShort(Strings.decode("", ""))
                    adState.updateState(AdState.SHOW_FAILED)
                    showAdCenterTip(true)
                    showAdSideTip(true)
                }

                // If confirm was tapped while loading, the loading popup is finished with
                // auto-dismiss and the ad is played straight away.
                override fun onAdLoaded() {
                    Logger.info(
                        Strings.decode("", ""),
                        Strings.decode("", "")
                    )
                    adState.updateState(AdState.LOADED)
                    if (pendingAdShow) {
                        pendingAdShow = false
                        dismissCashAdLoading(true)
                        rewardAd?.show(activity)
                    }
                }

                // A load failure closes the loading popup without auto-dismiss and clears the
                // pending flag's target ad; the next confirm tap sees LOAD_FAILED and reloads.
                override fun onAdFailed(s: String?) {
                    dismissCashAdLoading(false)
                    rewardAd?.destroy()
                    rewardAd = null
                    adState.updateState(AdState.LOAD_FAILED)
                    ToastUtils.showShort(Strings.decode("", ""))
                    Logger.error(
                        Strings.decode("", ""),
                        Strings.decode("", "") + s
                    )
                }
            }
        )
        // The controller is stored and the state set to LOADING before load() runs, so a callback
        // fired during load finds both already in place.
        rewardAd = controller
        adState.updateState(AdState.LOADING)
        controller.load()
        Logger.info(
            Strings.decode("", ""),
            Strings.decode("", "")
        )
    }

    /**
     * If the state is LOADED, the loading popup is shown with auto-dismiss and plays the ad from
     * its listener. Otherwise the tap is queued: LOADING only waits, and any other state, such as
     * CLOSED or LOAD_FAILED, starts a fresh load first.
     */
    private fun showAd() {
        rewardAd?.prepareShow()
        if (adState.currentState() == AdState.LOADED) {
            Logger.info(Strings.decode("", ""), Strings.decode("", ""))
            showCashAdLoadingDialog(true) {
                rewardAd?.show(context as Activity)
            }
        } else {
            pendingAdShow = true
            showCashAdLoadingDialog()

            ToastUtils2.show(
                when (adState.currentState()) {
                    AdState.LOADING -> {
                        context.getString(R.string.loading_plz_wait)
                    }

                    else -> {
                        // The reload runs inside the when, before the toast text is chosen, so the
                        // pending flag set above is honoured by the new load's onAdLoaded.
                        loadAd()
                        context.getString(R.string.ad_load_failed_reloading_plz_wait)
                    }
                }, context
            )
        }
    }

    /**
     * 显示广告加载动画
     */
    private fun showCashAdLoadingDialog(
        autoDismiss: Boolean = false,
        autoDismissListener: () -> Unit = {}
    ) {
        // The earlier popup is finished without auto-dismiss, so its listener does not fire and
        // only the new popup can trigger the ad.
        dismissCashAdLoading(false)
        cashAdLoadingDialog = CashAdLoadingAnimationDialog(
            context,
            autoDismiss,
            autoDismissListener
        )
        cashAdLoadingDialog!!.showPopupWindow()
    }

    /**
     * 计算目标值动画更新总奖池值
     */
    private fun updatePrizePool() {
        try {
            // The start value is the total minus this reward, so a total of 3.5 and a reward of
            // 0.5 counts from 3.0 up to 3.5.
            val oldPrizeMoney = signConfig.signMoney.toFloat() - reward.toFloat()
            prizePoolAnimator.cancel()
            binding.tvTotalPrizePool.text = "$oldPrizeMoney"
            // Cancelling first lets a repeat call restart cleanly. Text that does not parse as a
            // number throws NumberFormatException, which is caught below and shows a toast instead
            // of the animation.
            prizePoolAnimator.setFloatValues(
                oldPrizeMoney,
                signConfig.signMoney.toFloat()
            )
            prizePoolAnimator.start()
        } catch (e: NumberFormatException) {
            ToastUtils.showShort(Strings.decode("", ""))
        }
    }

    /**
     * dismiss
     */
    override fun onDismiss() {
        super.onDismiss()
        rewardAd?.destroy()
        prizePoolAnimator.cancel()
        // The config passed to the constructor is posted, not the one fetched in receiveReward,
        // and it goes to the MainVM held in the activity's ViewModelStore.
        ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory())
            .get(MainVM::class.java)
            .postSignConfig(signConfig)
    }

    /**
     * 获取再领一份dialog
     */
    private fun showDoubleRewardDialog(money: String, signConfig: SignConfig) {
        // The new popup gets an empty string as its source, together with the freshly fetched
        // money and config.
        SignDoubleRewardDialog(activity, "", money, signConfig).showPopupWindow()
    }
}
