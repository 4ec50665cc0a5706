/*
 * Runs a lucky-wheel screen where a spin normally follows a rewarded ad. Tapping the draw button
 * shows the wheel ad, and closing that ad starts the wheel; when the wheel stops, a single reward
 * is requested from the view model after a one-second pause. Three AdController instances (wheel,
 * double, gift) are each paired with an AdStateHolder. The show methods read that state, and when
 * the ad is not ready they record it in pendingShowAd so the matching onAdLoaded callback shows it
 * later. The reward type decides the next step: a login screen, a reward dialog whose multiply
 * button plays the double ad, or a gift animation followed by the gift ad.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.gyf.barlibrary.ImmersionBar
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.ActivityAdFocusedUserWheelBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelPendingShowAd
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import com.quaronia.finevideo.module.adfocuseduser.wheel.view.AdFocusedUserWheelInnerPanView
import com.quaronia.finevideo.module.adfocuseduser.wheel.vm.AdFocusedUserWheelVM
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserDrawRewardLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.AppEnv
import unnamed.DensityUtil
import unnamed.Logger
import unnamed.ToastUtils2
import unnamed.TipViewFactory
import unnamed.TipViewManager
import unnamed.TrackUtils
import unnamed.xh4

/**
 * Implements the wheel view's listener, so onSpinStart and onSpinEnd mark the start and end of
 * each spin. All ad callbacks, dialogs and coroutines below act on this activity's fields and its
 * lifecycleScope.
 */
class AdFocusedUserWheelActivity :
    BaseVBActivity<ActivityAdFocusedUserWheelBinding, AdFocusedUserWheelVM>(),
    AdFocusedUserWheelInnerPanView.WheelListener {

    companion object {
        /**
         * Used only by the closing log line of each ad init method; the other log calls build
         * their own tags.
         */
        private val LOG_TAG = xh4.FF47("", "")

        /**
         * Puts the session id into the intent as a string extra; initData reads a string extra
         * back into viewModel.sessionId and turns a missing one into an empty string.
         */
        fun start(context: Context, sessionId: String) {
            val intent = Intent(context, AdFocusedUserWheelActivity::class.java)
            intent.putExtra(xh4.FF47("", ""), sessionId)
            context.startActivity(intent)
        }
    }

    /**
     * 转盘广告
     */
    private var wheelAd: AdController? = null
    /**
     * Tracks the wheel ad through INITIALIZED, LOADING, LOADED, LOAD_FAILED and SHOW_FAILED.
     * showWheelAd branches on it, and the wheel ad callbacks keep it current.
     */
    private var wheelAdState: AdStateHolder? = null

    /**
     * 翻倍广告
     */
    private var doubleAd: AdController? = null
    /**
     * Same role as wheelAdState, but for the double ad; showDoubleAd reads it.
     */
    private var doubleAdState: AdStateHolder? = null

    /**
     * 礼物广告
     */
    private var giftAd: AdController? = null
    /**
     * Same role for the gift ad; showGiftAd returns at once while this is still null.
     */
    private var giftAdState: AdStateHolder? = null

    /**
     * Set by showNormalRewardDialog and cleared by onOneMoreTime and dismissRewardDialog. It is
     * kept so that closing the double ad can still dismiss the dialog that asked for it.
     */
    private var rewardDialog: AdFocusedUserWheelNormalRewardDialog? = null

    /**
     * 待展示的广告
     */
    private var pendingShowAd: AdFocusedUserWheelPendingShowAd =
        AdFocusedUserWheelPendingShowAd.NONE

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .flymeOSStatusBarFontColor(R.color.black)
            .statusBarDarkFont(true)
            .transparentStatusBar()
            .keyboardEnable(true)
            .init()
    }

    /**
     * Stores the session id before tracking and fetching, because both use it. The ads start
     * loading here so they may be ready by the first tap. fetchConfigs runs in lifecycleScope, and
     * its result arrives through activityConfigLiveData, which initListeners observes.
     */
    override fun initData() {
        viewModel.sessionId = intent.getStringExtra(xh4.FF47("", "")) ?: ""

        TrackUtils.trackPageShow(viewModel.eventId, viewModel.sessionId)

        lifecycleScope.launch {
            viewModel.fetchConfigs()
        }

        // Each init method returns early when its controller already exists, so calling it again
        // does not create a second controller.
        initWheelAd()
        initDoubleAd()
        initGiftAd()
    }

    /**
     * Destroys all three controllers; the safe calls cover any controller that was never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        wheelAd?.destroy()
        doubleAd?.destroy()
        giftAd?.destroy()
    }

    override fun initListeners() {
        binding.ivBtnBack.setOnClickListener {
            viewModel.reportEvent(xh4.FF47("", ""))
            finish()
        }
        // Registers this activity so the wheel view reports spin start and end back to it.
        binding.viewWheel.setWheelListener(this)

        // 礼物动效播放完成后，展示礼物广告
        binding.lavGiftBox.addAnimatorListener(object : AnimatorListenerAdapter() {
            // The box animation is started only by showGiftAd, in its LOADED branch. The gift ad
            // is therefore shown once the animation ends and the box is hidden.
            override fun onAnimationEnd(animation: Animator) {
                binding.lavGiftBox.visibility = View.GONE
                giftAd?.show(this@AdFocusedUserWheelActivity)
            }
        })
        // Debug builds only: tapping the card count spins the wheel directly, with no ad.
        if (AppEnv.isDebugMode()) {
            binding.tvTimesCardNum.setOnClickListener {
                binding.viewWheel.startWheel()
            }

            binding.clActivityRule.setOnClickListener {
            }
        }

        // A null config is ignored. Each update rebuilds the wheel, the tag, the draw button (with
        // a fresh click listener), the guide, the progress and the rule text from that one config.
        viewModel.activityConfigLiveData.observe(this) {
            it ?: return@observe
            updateWheelConfig(it)
            updateRemainTimes(it)
            setDrawButton(viewModel.hasRemainingDraw(it))
            setDrawGuideVisible(viewModel.hasRemainingDraw(it))
            updateVipProgress(it)
            setRuleText(it.totalDrawNum)
            // The label is joined with freeUseMaterial before String.format, which is called with
            // no extra arguments.
            binding.tvTimesCardNum.text = String.format("${xh4.FF47("", "")}${it.freeUseMaterial}")
        }
    }

    /**
     * 开奖引导动效
     */
    private fun setDrawGuideVisible(visible: Boolean) {
        // Besides config updates, onSpinStart calls this with false, so the guide stops once a
        // spin begins.
        binding.lavDrawGuide.apply {
            if (visible) {
                visibility = View.VISIBLE
                playAnimation()
            } else {
                visibility = View.GONE
                cancelAnimation()
            }
        }
    }

    /**
     * 剩余抽奖次数标签及状态
     */
    private fun updateRemainTimes(config: AdFocusedUserActivityWheelConfig) {
        // Three cases. With no draws left, the tag shows a fixed text. With draws left and
        // haveDrawVip nonzero, the tag is hidden. Otherwise the tag is formatted with
        // haveNeedVipNum, so a value of 3 fills the template's number slot with 3.
        if (!viewModel.hasRemainingDraw(config)) {
            // 今日次数已耗尽
            binding.tvTagRemainTimes.visibility = View.VISIBLE
            binding.tvTagRemainTimes.text = xh4.FF47("", "")
            return
        } else {
            if (config.haveDrawVip != 0) {
                // 已获得VIP. 不显示标签
                binding.tvTagRemainTimes.visibility = View.GONE
            } else {
                // 未获得VIP。显示剩余解锁次数标签
                binding.tvTagRemainTimes.visibility = View.VISIBLE
                binding.tvTagRemainTimes.text =
                    String.format(
                        xh4.FF47("", "")
                        , config.haveNeedVipNum
                    )
            }
        }
    }

    /**
     * 设置抽奖按钮的图片以及点击事件
     */
    private fun setDrawButton(hasRemainingDraw: Boolean) {
        // The click listener captures hasRemainingDraw as it was at this config update; the next
        // observed config replaces both the image and the listener.
        val imgRes =
            if (hasRemainingDraw) R.mipmap.img_activity_ad_focused_user_wheel_btn_draw_immediately
            else R.mipmap.img_activity_ad_focused_user_wheel_btn_come_back_tomorrow
        binding.ivBtnDraw.apply {
            setImageResource(imgRes)
            setOnClickListener {
                // Checks run in order: no draws left, then a spin in progress. Either one shows a
                // toast and stops before any event is reported or ad is shown.
                if (!hasRemainingDraw) {
                    ToastUtils2.show(xh4.FF47("", ""), this@AdFocusedUserWheelActivity)
                    return@setOnClickListener
                }
                // doubleEnabled is true from onSpinStart until onSpinEnd, so taps are rejected
                // while the wheel turns.
                if (viewModel.doubleEnabled) {
                    ToastUtils2.show(xh4.FF47("", ""), this@AdFocusedUserWheelActivity)
                    return@setOnClickListener
                }
                if (pendingShowAd != AdFocusedUserWheelPendingShowAd.NONE) {
                    ToastUtils2.show(xh4.FF47("", ""), this@AdFocusedUserWheelActivity)
                }
                viewModel.reportEvent(xh4.FF47("", ""))
                // 展示转盘广告
                showWheelAd()
            }
        }
    }

    /**
     * 更新VIP获取进度
     */
    private fun updateVipProgress(config: AdFocusedUserActivityWheelConfig) {
        // Example: with haveVipNum 10 and haveNeedVipNum 3, realNeedDrawCount is 7, the bar max is
        // 10 and the text shows 7 against 10. Once VIP is held, the bar is filled to max instead
        // of 7.
        val hasVip = config.haveDrawVip > 0
        // 进度 = 所需总次数 - 还需次数
        val realNeedDrawCount = config.haveVipNum - config.haveNeedVipNum
        binding.pbProgressToEarnVip.max = config.haveVipNum
        binding.tvProgressToEarnVip.text =
            String.format(xh4.FF47("", ""), realNeedDrawCount, config.haveVipNum)
        if (hasVip) {
            binding.ivReceivedVipStamp.visibility = View.VISIBLE
            binding.tvTitleProgressTimesToEarnVip.text = xh4.FF47("", "")
            binding.pbProgressToEarnVip.progress = binding.pbProgressToEarnVip.max
        } else {
            binding.ivReceivedVipStamp.visibility = View.GONE
            // The title is built by formatting the template with haveVipNum, adding a suffix, and
            // parsing the joined string as HTML, so any markup in those strings styles the title.
            binding.tvTitleProgressTimesToEarnVip.text =
                Html.fromHtml(
                    String.format(xh4.FF47("", ""), config.haveVipNum) +
                            xh4.FF47("", "")
                )
            binding.pbProgressToEarnVip.progress = realNeedDrawCount
        }
    }

    /**
     * 根据配置的抽奖次数更新活动规则文案
     */
    private fun setRuleText(totalDrawCount: Int) {
        // All three rule lines share this one highlight color, parsed from a color string;
        // Color.parseColor throws on a string it cannot parse.
        val textColor = Color.parseColor(xh4.FF47("", ""))
        val ruleText1 = xh4.FF47("", "")
        val ruleText1Start = xh4.FF47("", "")
        // The span starts at the first match of ruleText1Start within the joined text and ends at
        // lastIndex, an exclusive end. If the match is missing, indexOf gives -1 and setSpan
        // throws.
        SpannableString(ruleText1 + ruleText1Start).apply {
            setSpan(
                ForegroundColorSpan(textColor),
                indexOf(ruleText1Start), lastIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.also {
            binding.tvActivityRule1.text = it
        }

        val ruleText2 = xh4.FF47("", "")
        val ruleText2Start = xh4.FF47("", "")
        // Colors only the first occurrence of ruleText2Start. The substring must appear in
        // ruleText2, or setSpan receives -1 and throws.
        SpannableString(ruleText2).apply {
            setSpan(
                ForegroundColorSpan(textColor),
                indexOf(ruleText2Start),
                indexOf(ruleText2Start) + ruleText2Start.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.also {
            binding.tvActivityRule2.text = it
        }

        // Example: totalDrawCount 5 gives "5", the resource template is formatted with it, and the
        // first "5" in the result is colored. That is the wrong spot if the template text already
        // holds that digit earlier.
        val ruleText3Num = "$totalDrawCount"
        val ruleText3 = getString(R.string.ad_focused_user_wheel_activity_rule_third)
        val ruleText3Final = String.format(ruleText3, ruleText3Num)
        SpannableString(ruleText3Final).apply {
            setSpan(
                ForegroundColorSpan(textColor),
                indexOf(ruleText3Num),
                indexOf(ruleText3Num) + ruleText3Num.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }.also {
            binding.tvActivityRule3.text = it
        }
    }

    /**
     * 更新转盘接口配置
     */
    private fun updateWheelConfig(config: AdFocusedUserActivityWheelConfig) {
        // The wheel view gets the whole config and lays out its own segments.
        binding.viewWheel.updateConfig(config)
    }


    /**
     * Runs when the wheel view reports the start of a spin.
     */
    override fun onSpinStart() {
        // 转盘转动中，抽奖按钮不再响应
        viewModel.doubleEnabled = true
        // 转盘转动后隐藏开奖引导动效
        setDrawGuideVisible(false)
    }

    /**
     * Clears the spin flag, waits 1000 ms and then requests the single reward. issueReward runs
     * back on the main dispatcher of lifecycleScope. If the activity is destroyed during the wait,
     * the scope is cancelled and no reward is requested.
     */
    override fun onSpinEnd() {
        viewModel.doubleEnabled = false
        // 延迟 1 秒后下发单倍奖励
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                delay(1000)
            }
            issueReward(false)
        }
    }


    /**
     * Requires viewModel.activityConfig to be non-null, because of the !! operators.
     * awardTimesWithVip is -1 once VIP is held, and haveNeedVipNum otherwise. awardCounterLeft is
     * draws used: totalDrawNum 10 with remainDraw 4 gives 6.
     */
    private fun showNormalRewardDialog(reward: AdFocusedUserWheelReward) {
        val awardTimesWithVip =
            if (viewModel.activityConfig!!.haveDrawVip > 0) -1 else viewModel.activityConfig!!.haveNeedVipNum
        val awardCounterLeft =
            viewModel.activityConfig!!.totalDrawNum - viewModel.activityConfig!!.remainDraw
        rewardDialog = AdFocusedUserWheelNormalRewardDialog(
            this,
            reward,
            awardTimesWithVip,
            awardCounterLeft,
            object : AdFocusedUserWheelNormalRewardDialog.OnRewardButtonListener {
                override fun onClose() {
                }

                // Shows the wheel ad, whose close starts the next spin, then closes and forgets
                // this dialog.
                override fun onOneMoreTime() {
                    showWheelAd()
                    rewardDialog?.dismiss()
                    rewardDialog = null
                }

                // Leaves the dialog open. The double ad's onAdClosed later calls
                // dismissRewardDialog, which closes it and issues the doubled reward.
                override fun onMultiTimes() {
                    showDoubleAd()
                }
            },
            viewModel.sessionId
        )
        rewardDialog?.showPopupWindow()
    }

    /**
     * A spin only starts once the view model has the next reward config. Without it, the user gets
     * a toast and a refetch, and must draw again after the config arrives.
     */
    private fun startWheel() {
        lifecycleScope.launch {
            if (viewModel.nextRewardConfig != null) {
                binding.viewWheel.startWheel()
            } else {
                ToastUtils2.show(xh4.FF47("", ""), this@AdFocusedUserWheelActivity)
                viewModel.fetchConfigs()
            }
        }
    }

    /**
     * Called from the double ad's onAdClosed. It clears any pending ad, closes the normal reward
     * dialog and then requests the doubled reward with issueReward(true).
     */
    private fun dismissRewardDialog() {
        Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
        pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE

        rewardDialog?.dismiss()
        rewardDialog = null

        issueReward(true)
        Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
    }

    /**
     * When LOADED, it plays the box animation, and the ad shows at the animation's end. After a
     * failure it marks GIFT pending and reloads, so onAdLoaded shows the ad directly, skipping the
     * animation. In any other state it only marks GIFT pending.
     */
    private fun showGiftAd() {
        val adState = giftAdState ?: return
        when (adState.currentState()) {
            AdState.LOADED -> {
                binding.lavGiftBox.apply {
                    visibility = View.VISIBLE
                    playAnimation()
                }
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastUtils2.show(xh4.FF47("", ""), this)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.GIFT
                giftAd?.load()
            }

            else -> {
                // 尚未加载完成，加载完成后再展示
                pendingShowAd = AdFocusedUserWheelPendingShowAd.GIFT
                ToastUtils2.show(xh4.FF47("", ""), this)
            }
        }
    }

    /**
     * A null state holder matches no enum branch and falls to else, which marks DOUBLE pending
     * without starting a load.
     */
    private fun showDoubleAd() {
        when (doubleAdState?.currentState()) {
            AdState.LOADED -> {
                doubleAd?.show(this@AdFocusedUserWheelActivity)
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastUtils2.show(xh4.FF47("", ""), this)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.DOUBLE
                doubleAd?.load()
            }

            else -> {
                // 尚未加载完成，加载完成后再展示
                pendingShowAd = AdFocusedUserWheelPendingShowAd.DOUBLE
                ToastUtils2.show(xh4.FF47("", ""), this)
            }
        }
    }

    /**
     * Same flow as showDoubleAd, for the wheel ad. After a failed load or show, the reload plus
     * the WHEEL mark make onAdLoaded show the ad without another tap.
     */
    private fun showWheelAd() {
        when (wheelAdState?.currentState()) {
            AdState.LOADED -> {
                wheelAd?.show(this)
            }

            AdState.LOAD_FAILED, AdState.SHOW_FAILED -> {
                ToastUtils2.show(xh4.FF47("", ""), this)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.WHEEL
                wheelAd?.load()
            }

            else -> {
                // 尚未加载完成，加载完成后再展示
                pendingShowAd = AdFocusedUserWheelPendingShowAd.WHEEL
                ToastUtils2.show(xh4.FF47("", ""), this)
            }
        }
    }


    /**
     * Creates the controller, then a state holder set to INITIALIZED, then starts the load and
     * marks the state LOADING. The holder is assigned after the controller, so callbacks use safe
     * calls on giftAdState.
     */
    private fun initGiftAd() {
        if (giftAd != null) return
        val productId = AdProductIdConst.giftAdProductId()
        giftAd = AdController(this, AdRequest(productId), AdRequestConfig(), object : AdCallback {
            // A failed show clears any pending ad, so nothing is shown later unless showGiftAd is
            // called again.
            override fun onAdShowFailed(error: AdError?) {
                giftAdState?.updateState(AdState.SHOW_FAILED)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            // After each gift ad the next one is loaded at once, so a later gift box can play it.
            override fun onAdClosed() {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE

                giftAdState?.updateState(AdState.LOADING)
                giftAd?.load()
                Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            // Clears the pending mark, so a failed load leaves the ad unshown until showGiftAd
            // retries it.
            override fun onAdFailed(msg: String?) {
                giftAdState?.updateState(AdState.LOAD_FAILED)
                pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            // Shows the ad right away only if the user already asked for it while it was loading.
            override fun onAdLoaded() {
                giftAdState?.updateState(AdState.LOADED)
                if (pendingShowAd == AdFocusedUserWheelPendingShowAd.GIFT) {
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    giftAd?.show(this@AdFocusedUserWheelActivity)
                }
                Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
            }

        })
        giftAdState = AdStateHolder().apply {
            AdProductIdConst.giftAdProductId()
            // 初始化完成
            updateState(AdState.INITIALIZED)
        }
        giftAd?.load()
        // 进入加载状态
        giftAdState?.updateState(AdState.LOADING)
        Logger.info(LOG_TAG, xh4.FF47("", ""))
    }

    private fun initDoubleAd() {
        if (doubleAd != null) return
        val productId = AdProductIdConst.doubleAdProductId()
        // While the double ad plays, only the side tip is shown. Finishing, skipping, a failed
        // show and closing all remove both tip keys.
        doubleAd = AdController(this, AdRequest(productId), AdRequestConfig(), object : AdCallback {
            override fun onVideoFinished() {
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            override fun onAdShowed() {
                super.onAdShowed()
                setAdShowSideTipView()
            }

            override fun onSkippedVideo() {
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            override fun onAdShowFailed(error: AdError?) {
                doubleAdState?.updateState(AdState.SHOW_FAILED)
                Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            // dismissRewardDialog runs before the reload, so the doubled reward is requested as
            // soon as the ad closes. The ad is then loaded again for the next multiply request.
            override fun onAdClosed() {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE

                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)

                // 发放翻倍奖励并关闭弹窗，然后重新加载广告
                dismissRewardDialog()
                doubleAdState?.updateState(AdState.LOADING)
                doubleAd?.load()
                Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            // Unlike the gift ad, a failed load here keeps pendingShowAd, so a later successful
            // reload can still show a pending DOUBLE.
            override fun onAdFailed(msg: String?) {
                doubleAdState?.updateState(AdState.LOAD_FAILED)
                Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            // Shows the ad at once only when DOUBLE was pending; otherwise the loaded state waits
            // for showDoubleAd.
            override fun onAdLoaded() {
                doubleAdState?.updateState(AdState.LOADED)
                if (pendingShowAd == AdFocusedUserWheelPendingShowAd.DOUBLE) {
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    doubleAd?.show(this@AdFocusedUserWheelActivity)
                }
                Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
            }
        })

        doubleAdState = AdStateHolder().apply {
            AdProductIdConst.defaultAdProductId()
            // 初始化完成
            updateState(AdState.INITIALIZED)
        }
        doubleAd?.load()
        // 进入加载状态
        doubleAdState?.updateState(AdState.LOADING)
        Logger.info(LOG_TAG, xh4.FF47("", ""))
    }

    /**
     * 转盘广告
     *
     * 广告关闭后开始转盘
     */
    private fun initWheelAd() {
        // 已初始化则跳过
        if (wheelAd != null) return
        val productId = AdProductIdConst.wheelAdProductId()
        // The wheel ad shows both the center tip and the side tip when it appears, and every end
        // callback removes both.
        wheelAd = AdController(this, AdRequest(productId), AdRequestConfig(), object : AdCallback {
            override fun onVideoFinished() {
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            override fun onAdShowed() {
                super.onAdShowed()
                setAdShowCenterTipView()
                setAdShowSideTipView()
            }

            override fun onSkippedVideo() {
                super.onSkippedVideo()
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            override fun onAdShowFailed(error: AdError?) {
                wheelAdState?.updateState(AdState.SHOW_FAILED)
                Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
                setAdShowCenterTipView(true)
                setAdShowSideTipView(true)
            }

            // startWheel runs on every close, whether the video was finished or skipped. The wheel
            // ad is then loaded again, ready for the next draw.
            override fun onAdClosed() {
                pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                setAdShowSideTipView(true)
                setAdShowCenterTipView(true)
                // 开始转盘，然后重新加载广告
                startWheel()
                wheelAdState?.updateState(AdState.LOADING)
                wheelAd?.load()
                Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            override fun onAdFailed(msg: String?) {
                wheelAdState?.updateState(AdState.LOAD_FAILED)
                Logger.warn(xh4.FF47("", ""), xh4.FF47("", ""))
            }

            // Shows the ad at once only when WHEEL was pending, as set by showWheelAd while it was
            // not ready.
            override fun onAdLoaded() {
                wheelAdState?.updateState(AdState.LOADED)
                if (pendingShowAd == AdFocusedUserWheelPendingShowAd.WHEEL) {
                    pendingShowAd = AdFocusedUserWheelPendingShowAd.NONE
                    wheelAd?.show(this@AdFocusedUserWheelActivity)
                }
                Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
            }
        })

        wheelAdState = AdStateHolder().apply {
            AdProductIdConst.defaultAdProductId()
            // 初始化完成
            updateState(AdState.INITIALIZED)
        }
        wheelAd?.load()
        // 进入加载状态
        wheelAdState?.updateState(AdState.LOADING)
        Logger.info(LOG_TAG, xh4.FF47("", ""))
    }

    /**
     * requestReward suspends on the view model. A null result gives a toast and nothing else.
     * Reward types are matched by their type value, and a value not listed below does nothing.
     */
    private fun issueReward(isDouble: Boolean) {
        lifecycleScope.launch {
            val reward = viewModel.requestReward(isDouble)
            if (reward == null) {
                ToastUtils2.show(xh4.FF47("", ""), this@AdFocusedUserWheelActivity)
                return@launch
            }

            when (reward.type) {
                AdFocusedUserWheelRewardType.WEEK_VIP.type,
                AdFocusedUserWheelRewardType.FULL_LIFE_VIP.type -> {
                    // VIP奖励跳转登录页
                    Logger.info(xh4.FF47("", ""), xh4.FF47("", ""))
                    // Both VIP reward types lead straight to the login activity.
                    AdFocusedUserDrawRewardLoginActivity.start(this@AdFocusedUserWheelActivity)
                }

                AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type,
                AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type,
                AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type -> {
                    // A doubled card reward opens the multi dialog with an empty callback. A
                    // single card reward opens the normal dialog, which offers another spin or a
                    // multiply.
                    if (isDouble) {
                        // 翻倍奖励弹窗
                        AdFocusedUserWheelMultiRewardDialog(
                            this@AdFocusedUserWheelActivity,
                            reward,
                            {},
                            viewModel.sessionId
                        ).showPopupWindow()
                    } else {
                        // 没有翻倍，发放原始奖励
                        showNormalRewardDialog(reward)
                    }
                }

                // The gift box reward goes through showGiftAd, which checks the gift ad state
                // first.
                AdFocusedUserWheelRewardType.GIFT_BOX.type -> {
                    // 先播放礼物的动效，然后播放礼物广告
                    showGiftAd()
                }
            }
        }

    }

    /**
     * 广告展示时在屏幕中间显示提示视图，2.5 秒后移除；广告关闭时直接移除
     */
    private fun setAdShowCenterTipView(isAdClosed: Boolean = false) {
        // The key is the class simple name plus a suffix, so show and dismiss act on the same tip.
        // It is shown, then removed 2500 ms later, and a close call removes it sooner. Launching
        // in lifecycleScope cancels the timer when the activity is destroyed.
        lifecycleScope.launch {
            val key = "${this@AdFocusedUserWheelActivity.javaClass.simpleName}${xh4.FF47("", "")}"
            if (isAdClosed) {
                TipViewManager.dismiss(key)
            } else {
                val tipViewParams = TipViewFactory.createLayoutParams(this@AdFocusedUserWheelActivity)
                // Inflates from the current top activity, which may be the ad's own screen rather
                // than this one.
                val tipView = TipViewFactory.createTipView(
                    LayoutInflater.from(ActivityUtils.getTopActivity()),
                    xh4.FF47("", "")
                )
                TipViewManager.show(key, tipView, tipViewParams)
                delay(2500L)
                TipViewManager.dismiss(key)
            }
        }
    }

    /**
     * 广告展示时在屏幕左上角显示提示图片；广告关闭时移除
     */
    private fun setAdShowSideTipView(isAdClosed: Boolean = false) {
        // Unlike the center tip, this one has no timer; it stays until a callback passes
        // isAdClosed true under the same key.
        lifecycleScope.launch {
            val key = "${this@AdFocusedUserWheelActivity.javaClass.simpleName}${xh4.FF47("", "")}"
            if (isAdClosed) {
                TipViewManager.dismiss(key)
            } else {
                val imageView = ImageView(this@AdFocusedUserWheelActivity).apply {
                    setImageResource(R.mipmap.img_ad_focused_user_draw_vip_ad_side_tip)
                    this.adjustViewBounds = true
                }
                val layoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()
                layoutParams.apply {
                    format = PixelFormat.TRANSPARENT
                    // The size is 175 by 28 dp, placed 16 dp from the start and 80 dp from the
                    // top. The offsets use the top activity's density, and the size uses this
                    // activity's density.
                    width = DensityUtil.dp2px(175, this@AdFocusedUserWheelActivity)
                    height = DensityUtil.dp2px(28, this@AdFocusedUserWheelActivity)
                    y = DensityUtil.dp2px(80, ActivityUtils.getTopActivity())
                    x = DensityUtil.dp2px(16, ActivityUtils.getTopActivity())
                    gravity = Gravity.START or Gravity.TOP
                    // Zero window animations make the tip appear and vanish at once.
                    windowAnimations = 0x0
                    // The window takes no touches and no focus, so taps reach whatever lies
                    // beneath it.
                    flags =
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    type = WindowManager.LayoutParams.TYPE_APPLICATION
                }
                TipViewManager.show(key, imageView, layoutParams)
            }
        }
    }
}
