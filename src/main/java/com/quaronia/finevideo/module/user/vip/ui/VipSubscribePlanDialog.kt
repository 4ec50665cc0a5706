/*
 * Shows VIP subscription plans in a bottom sheet, lets the user pick a plan and a payment channel,
 * and hands the purchase to VipSubscribePlanViewModel; in display mode 2 it also offers a free
 * unlock through a rewarded video ad. newInstance puts most parameters into the arguments Bundle,
 * and initView reads them back, binds the view, wires listeners and asks the view model to load
 * plans. The plan, pay-channel and loading LiveData then drive plan selection, payment rows and
 * the outcome. Ad callbacks write into adState, which showRewardAd reads. Both outcomes are
 * recorded in closeState, which the dismiss listener passes to the caller's callback.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.common.ad.AdState
import com.quaronia.finevideo.databinding.DialogVipSubscribePlanBinding
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import kotlinx.coroutines.launch
import unnamed.AdCallback
import unnamed.AdController
import unnamed.AdError
import unnamed.AdRequest
import unnamed.AdRequestConfig
import unnamed.AdStateHolder
import unnamed.ClickGuard
import unnamed.DismissState
import unnamed.EventReporter
import unnamed.LayoutIds
import unnamed.ChannelConfig
import unnamed.Logger
import unnamed.StringUtils2
import unnamed.Strings
import unnamed.ToastUtils2
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

/**
 * layoutRes defaults to the plan dialog layout, so the no-argument construction in newInstance
 * uses it.
 */
class VipSubscribePlanDialog(
    private val layoutRes: Int = R.layout.dialog_vip_subscribe_plan
) : BaseBottomSheetFragment() {

    internal lateinit var binding: DialogVipSubscribePlanBinding
    internal lateinit var viewModel: VipSubscribePlanViewModel
    /**
     * Holds the last reported ad state and a skipped flag; the ad callbacks write it and
     * showRewardAd and checkRewardAndClose read it.
     */
    private var adState = AdStateHolder()
    /**
     * Read from the arguments in initView; only the value 2 turns on the free-make ad row.
     */
    private var displayMode = 0
    private var rewardAd: AdController? = null
    private var trackInfo: VideoEffectTrackInfo? = null
    /**
     * Set only by newInstance and invoked from the dismiss listener with closeState.
     */
    private var dismissCallback: ((DismissState) -> Unit)? = null
    /**
     * Records whether the sheet closed after a successful payment or a free unlock, so the dismiss
     * callback can tell the two apart.
     */
    private val closeState = DismissState()
    private var centerTipEnabled = false
    private var sideTipEnabled = false
    private var initialPlanIndex = -1
    /**
     * True when the current plan offers exactly one pay channel; the checkbox listeners then
     * refuse to uncheck it.
     */
    private var singlePayChannel = true
    /**
     * Gates every tip update in the ad callbacks; nothing shown here changes it from true.
     */
    private var adSkippable = true
    private var adScene = ""
    private var trackingScene = ""

    private var entrySource: String? = null
    private var customFreeText: String? = null
    internal var referrer: String? = null

    /**
     * Created lazily because requireActivity and trackingScene are only valid after attach and
     * initView.
     */
    private val cancelDialog: BuyVipCancelDialog by lazy {
        BuyVipCancelDialog(requireActivity(), BuyVipCancelCallback(this), trackingScene)
    }
    private val planAdapter: DialogVipSubscribePlanListAdapter by lazy {
        DialogVipSubscribePlanListAdapter()
    }
    private val paymentAgreementSpan: PaymentAgreementClickSpan by lazy {
        PaymentAgreementClickSpan(requireContext())
    }
    private val autoRenewalAgreementSpan: AutoRenewalAgreementClickSpan by lazy {
        AutoRenewalAgreementClickSpan(requireContext())
    }

    /**
     * newInstance builds the dialog and fills its arguments; TRACK_PAGE is the page key passed to
     * every tracker call here.
     */
    companion object FACTORY {
        private val TRACK_PAGE = Strings.decrypt("", "")

        fun newInstance(
            displayMode: Int,
            trackInfo: VideoEffectTrackInfo?,
            adScene: String = "",
            trackingScene: String = "",
            onDismiss: ((DismissState) -> Unit)? = null,
            showCenterTip: Boolean = false,
            showSideTip: Boolean = false,
            initialPlanIndex: Int = -1,
            entrySource: String? = null,
            customFreeText: String? = null,
            referrer: String? = null
        ): VipSubscribePlanDialog {
            // The dismiss callback and both tip flags are set on the instance rather than in the
            // Bundle, because a function value cannot be stored in arguments.
            return VipSubscribePlanDialog().apply {
                this.dismissCallback = onDismiss
                this.centerTipEnabled = showCenterTip
                this.sideTipEnabled = showSideTip
                arguments = Bundle().apply {
                    putInt(Strings.decrypt("", ""), displayMode)
                    putSerializable(Strings.decrypt("", ""), trackInfo)
                    putString(Strings.decrypt("", ""), adScene)
                    putString(Strings.decrypt("", ""), trackingScene)
                    putString(Strings.decrypt("", ""), entrySource)
                    putString(Strings.decrypt("", ""), customFreeText)
                    putString(Strings.decrypt("", ""), referrer)
                    putInt(Strings.decrypt("", ""), initialPlanIndex)
                }
            }
        }
    }

    override fun getDefaultLayoutId(): Int = LayoutIds.defaultLayoutId()

    override fun getLayoutId(): Int = layoutRes

    override fun getPageName(): String? =
        null

    override fun getPageTitle(): String? =
        null

    /**
     * The argument keys must match those written in newInstance; a missing int falls back to 0 for
     * displayMode and -1 for the plan index.
     */
    override fun initView() {
        arguments?.let {
            displayMode = it.getInt(Strings.decrypt("", ""))
            it.getSerializable(Strings.decrypt("", ""))?.let { serializable ->
                trackInfo = serializable as VideoEffectTrackInfo
            }
            adScene = it.getString(Strings.decrypt("", ""), "")
            trackingScene = it.getString(Strings.decrypt("", ""), "")
            initialPlanIndex = it.getInt(Strings.decrypt("", ""), -1)
            // orEmpty turns a missing string into an empty one, so these fields are never null
            // after this point.
            entrySource = it.getString(Strings.decrypt("", "")).orEmpty()
            customFreeText = it.getString(Strings.decrypt("", "")).orEmpty()
            referrer = it.getString(Strings.decrypt("", "")).orEmpty()
        }
        // contentView must already be inflated by the base class when initView runs, or the !!
        // throws.
        binding = DialogVipSubscribePlanBinding.bind(contentView!!)
        viewModel = ViewModelProvider(this)[VipSubscribePlanViewModel::class.java]

        // The tip flags and track source are given to the view model before the plan request
        // starts below.
        viewModel.setPayFlags(centerTipEnabled, sideTipEnabled)
        viewModel.updateTrackSource(trackInfo, trackingScene)
        // Passes closeState to the caller; purchase success and closeDialog set its flags before
        // dismissing, so the callback sees how the sheet closed.
        onDismissListener = object : BaseBottomSheetFragment.OnDismissListener {
            override fun dismiss() {
                dismissCallback?.invoke(closeState)
            }
        }

        setupFreeMake()
        setupPlanList()
        bindListeners()
        viewModel.launchPlanListScope()
        trackInfo?.let {
            VideoEffectTracker.trackPageShow(TRACK_PAGE, trackingScene, it)
        }
        // Runs after the arguments are read, because customFreeText and the tip flags choose the
        // label.
        updateFreeMakeText()
    }

    private fun setupFreeMake() {
        // In every other mode no ad is loaded and the free-make row keeps its layout visibility.
        if (displayMode != 2) return
        loadRewardAd()
        binding.flFreeMake.visibility = View.VISIBLE
        binding.flFreeMake.setOnClickListener {
            // Taps are ignored when there is no host activity to show the ad on.
            if (hostActivity() == null) return@setOnClickListener
            showRewardAd()
            VideoEffectTracker.trackButtonClick(
                TRACK_PAGE, binding.tvFreeMake.text.toString(), null, trackingScene, trackInfo
            )
        }
    }

    private fun setupPlanList() {
        with(binding.rvSubscribePlan) {
            addItemDecoration(SubscribePlanItemDecoration(this))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            planAdapter.setOnItemClickListener { _, _, position ->
                val planItem = planAdapter.getItem(position) ?: return@setOnItemClickListener
                // The selected index is stored in the view model, so the plan list observer can
                // restore the same selection when the list arrives again.
                viewModel.loadState = position
                updateSelectedPlan(position, planItem)
            }
            planAdapter.bindToRecyclerView(this)
            adapter = planAdapter
        }
    }

    private fun bindListeners() {
        binding.clBuyVip.setOnClickListener {
            // reportPurchaseClick runs before the plan check, so a tap is reported even when no
            // plan is selected yet.
            if (ClickGuard.isRapidRepeat()) return@setOnClickListener
            viewModel.reportPurchaseClick()
            val planItem = viewModel.planItem ?: return@setOnClickListener
            // For this commodity type an unchecked agreement opens the compliance dialog, whose
            // action can continue the purchase; other types go straight to purchase, which makes
            // its own agreement check.
            if (planItem.commodityProperty == Strings.decrypt("", "")) {
                if (binding.cbPaymentAgreement.isChecked) {
                    purchase()
                } else {
                    PaymentComplianceTipsDialog.showFromFragment(this, CheckPaymentAgreementAction(this))
                }
            } else {
                purchase()
            }
        }
        binding.ivBtnClose.setOnClickListener {
            dismiss()
        }
        binding.ivAutoRenewalTips.setOnClickListener {
            VideoEffectTracker.trackClick(Strings.decrypt("", ""))
            val planItem = viewModel.planItem ?: return@setOnClickListener
            SimpleSubscribeRuleDialog.show(
                this, planItem.agreementDto
            )
        }

        viewModel.run {
            planResponseLiveData.observe(this@VipSubscribePlanDialog) { planList ->
                planAdapter.setNewData(planList)
                // An empty list clears the adapter and leaves the previous planItem as it was.
                if (planList.isEmpty()) return@observe
                // A stored index past the end falls back to the first plan; with 3 plans and
                // loadState 5, plan 0 is selected.
                if (viewModel.loadState > planList.lastIndex) {
                    viewModel.loadState = 0
                }
                val defaultItem = planList[viewModel.loadState]
                updateSelectedPlan(viewModel.loadState, defaultItem)
            }
            payChannelLiveData.observe(this@VipSubscribePlanDialog) {
                viewModel.planItem?.let { item ->
                    updatePaymentChannels(item)
                }
            }
            // True means payment succeeded and the sheet closes with the pay-success flag; false
            // opens the cancel dialog showing the selected plan's price, or 0.0 when no plan is
            // set.
            loadingState.observe(this@VipSubscribePlanDialog) { isSuccess ->
                if (isSuccess) {
                    closeState.markPaySuccess(true)
                    dismissAllowingStateLoss()
                } else {
                    cancelDialog.showWithPrice(planItem?.unitPrice ?: 0.0)
                }
            }
        }
    }

    /**
     * Marks the free unlock before dismissing so the dismiss callback receives it;
     * dismissAllowingStateLoss also works after the state is saved.
     */
    fun closeDialog() {
        closeState.markFreeUnlocked(true)
        dismissAllowingStateLoss()
    }

    /**
     * Each call replaces the controller: the old one is destroyed, the state goes PREPARING then
     * LOADING, and load starts; the callbacks then move adState on from there.
     */
    private fun loadRewardAd() {
        rewardAd?.destroy()
        reportAdEvent(Strings.decrypt("", ""))
        adState.updateState(AdState.PREPARING)
        val config = AdRequestConfig().apply {
            setAdScene(adScene)
        }
        rewardAd = AdController(
            context,
            AdRequest(AdProductIdConst.rewardVideoProductId()),
            config,
            object : AdCallback {
                override fun onAdLoaded() {
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                    adState.updateState(AdState.LOADED)
                }

                override fun onAdFailed(error: String?) {
                    reportAdEvent(Strings.decrypt("", ""), error)
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", "") + error)
                    adState.updateState(AdState.LOAD_FAILED)
                    // The load-failure toast is skipped on the special channel, where showRewardAd
                    // closes the dialog instead of retrying.
                    if (!ChannelConfig.isSpecialChannel()) {
                        ToastUtils.showShort(Strings.decrypt("", ""))
                    }
                }

                // Reward verification and video completion both set VIDEO_FINISHED and switch both
                // tips on.
                override fun onRewardVerified() {
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                    adState.updateState(AdState.VIDEO_FINISHED)
                    if (adSkippable) {
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                    }
                }

                override fun onAdShowed() {
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                    adState.updateState(AdState.SHOWED)
                    if (adSkippable) {
                        setAdShowSideTipView()
                        setAdShowCenterTipView()
                    }
                }

                override fun onSkippedVideo() {
                    adState.setSkipped(true)
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                }

                override fun onAdShowFailed() {
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                    ToastUtils.showShort(Strings.decrypt("", ""))
                    adState.updateState(AdState.SHOW_FAILED)
                    if (adSkippable) {
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                    }
                }

                override fun onAdShowError(error: AdError?) {
                    reportAdEvent(
                        Strings.decrypt("", ""),
                        "${Strings.decrypt("", "")}${error?.code}${Strings.decrypt("", "")}${error?.msg}"
                    )
                }

                // Closing the ad is where the unlock is decided: checkRewardAndClose either closes
                // the dialog or reloads the ad.
                override fun onAdClosed() {
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                    adState.updateState(AdState.CLOSED)
                    if (adSkippable) {
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                    }
                    checkRewardAndClose()
                }

                override fun onVideoFinished() {
                    Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
                    adState.updateState(AdState.VIDEO_FINISHED)
                    if (adSkippable) {
                        setAdShowSideTipView(true)
                        setAdShowCenterTipView(true)
                    }
                }
            })
        adState.updateState(AdState.LOADING)
        rewardAd?.load()
    }

    /**
     * The agreement is required only when isPlanAvailable is true; on channel 62 a user who cannot
     * use the feature is sent to log in first, and the view model starts payment only after both
     * checks pass.
     */
    internal fun purchase() {
        EventReporter.report(10965, Strings.decrypt("", ""))
        VideoEffectTracker.trackButtonClick(
            TRACK_PAGE, binding.tvJoinVipImmediately.text.toString(), null, trackingScene, trackInfo
        )
        if (viewModel.isPlanAvailable() && !binding.cbPaymentAgreement.isChecked) {
            ToastUtils.showShort(getString(R.string.please_read_and_agree_payment_agreement))
            return
        }
        if (ChannelConfig.isChannel62() && !UserVipManager.canUseFeature()) {
            ToastUtils2.showRes(R.string.please_login, requireContext())
            LoginActivity.startLogoutForResult(requireActivity())
            return
        }
        viewModel.startPurchase()
    }

    /**
     * Destroys the ad controller when the fragment leaves its activity, and marks the state
     * DESTROYED so no later state looks loadable.
     */
    override fun onDetach() {
        super.onDetach()
        rewardAd?.destroy()
        adState.updateState(AdState.DESTROYED)
    }

    /**
     * Priority order: a non-empty custom text, then the center tip label, then the side tip label,
     * then the default free-try string.
     */
    private fun updateFreeMakeText() {
        binding.tvFreeMake.text = when {
            StringUtils2.isNotEmpty(customFreeText) -> customFreeText
            centerTipEnabled -> Strings.decrypt("", "")
            sideTipEnabled -> Strings.decrypt("", "")
            else -> getString(R.string.free_try)
        }
    }

    /**
     * Updates the adapter highlight, the view model's plan and the agreement text together, so
     * they always refer to the same plan.
     */
    private fun updateSelectedPlan(position: Int, item: VIPSubscribePlanItem) {
        planAdapter.setSelectedPosition(position)
        viewModel.planItem = item
        updateAgreementText(item)
        // The purchase button label depends first on whether the plan has compliance copy, then on
        // an installed-app check; only the last case shows unitPrice followed by a suffix.
        when {
            item.complianceCopywrite.isNullOrEmpty() -> {
                binding.tvJoinVipImmediately.text = Strings.decrypt("", "")
            }

            !AppUtils.isAppInstalled(Strings.decrypt("", "")) -> {
                binding.tvJoinVipImmediately.text = Strings.decrypt("", "")
            }

            else -> {
                binding.tvJoinVipImmediately.text =
                    item.unitPrice.toString() + Strings.decrypt("", "")
            }
        }
    }

    /**
     * Builds the agreement line: auto-renewal plans get a lead-in, the payment agreement and the
     * auto-renewal agreement, and other plans get a prefix and the payment agreement.
     */
    private fun updateAgreementText(item: VIPSubscribePlanItem) {
        val isAutoRenewal = item.commodityProperty == Strings.decrypt("", "")
        updateAgreementCheckbox()
        if (isAutoRenewal) {
            binding.clAutoRenewalTips.visibility = View.VISIBLE
            binding.tvAutoRenewalTips.text = item.complianceCopywrite
        } else {
            binding.clAutoRenewalTips.visibility = View.GONE
        }

        val preAgreement = Strings.decrypt("", "")
        // The payment agreement label starts with the app name, so it changes with the app_name
        // resource.
        val paymentAgreement = "" + getString(R.string.app_name) + Strings.decrypt("", "")
        val autoRenewalAgreement = Strings.decrypt("", "")

        val builder = SpannableStringBuilder()
        if (isAutoRenewal) {
            builder.append(preAgreement)
            builder.append(paymentAgreement)
            builder.append(autoRenewalAgreement)
        } else {
            builder.append(Strings.decrypt("", "") + paymentAgreement)
        }

        // Both branches append paymentAgreement, so it gets a clickable span and a color, and the
        // text before it gets a second color.
        if (builder.contains(paymentAgreement)) {
            builder.setSpan(
                paymentAgreementSpan,
                builder.indexOf(paymentAgreement),
                builder.indexOf(paymentAgreement) + paymentAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(Strings.decrypt("", ""))),
                builder.indexOf(paymentAgreement),
                builder.indexOf(paymentAgreement) + paymentAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor(Strings.decrypt("", ""))),
                0,
                builder.indexOf(paymentAgreement),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Only the auto-renewal branch appends this label, so only that text gets the auto-renewal
        // click span.
        if (builder.contains(autoRenewalAgreement)) {
            builder.setSpan(
                autoRenewalAgreementSpan,
                builder.indexOf(autoRenewalAgreement),
                builder.indexOf(autoRenewalAgreement) + autoRenewalAgreement.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod lets taps reach the clickable spans in the checkbox text, and the
        // transparent highlight hides the press highlight.
        with(binding.cbPaymentAgreement) {
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            text = builder
        }
    }

    /**
     * When isPlanAvailable is false the checkbox shows no box, and purchase also skips the
     * agreement check in that case.
     */
    private fun updateAgreementCheckbox() {
        binding.cbPaymentAgreement.apply {
            if (viewModel.isPlanAvailable()) {
                setButtonDrawable(R.drawable.selector_vip_subscribe_plan_checkbox_dialog)
            } else {
                buttonDrawable = null
            }
        }
    }

    /**
     * Hides and unchecks both rows before applying the plan's channels, so rows left over from an
     * earlier plan never stay visible.
     */
    private fun updatePaymentChannels(item: VIPSubscribePlanItem) {
        item.payChannel.run {
            binding.clPaymentAlipay.visibility = View.GONE
            binding.clPaymentWechat.visibility = View.GONE
            binding.cbPaymentAlipay.isChecked = false
            binding.cbPaymentWechat.isChecked = false
            // This return leaves the whole function, so an empty channel list also skips setting
            // the click listeners below.
            if (isEmpty()) return
            // The first listed channel becomes the default payType; for channels [2, 1], payType
            // is 2, both rows show and only Alipay is checked.
            val channelCode = first().channelCode
            viewModel.payType = channelCode
            singlePayChannel = size == 1
            // A single channel with code 1 hides the container but shows both rows, and return@run
            // still lets the listeners be set.
            if (singlePayChannel && this[0].channelCode == 1) {
                binding.llPaymentContainer.visibility = View.GONE
                binding.clPaymentAlipay.visibility = View.VISIBLE
                binding.clPaymentWechat.visibility = View.VISIBLE
                return@run
            }

            binding.llPaymentContainer.visibility = View.VISIBLE
            binding.viewMultiPaymentGap.visibility =
                if (singlePayChannel) View.GONE else View.VISIBLE
            // Code 1 reveals the WeChat row and code 2 the Alipay row; other codes show nothing.
            for (index in indices) {
                when (get(index).channelCode) {
                    1 -> {
                        binding.clPaymentWechat.visibility = View.VISIBLE
                        if (channelCode == 1) {
                            binding.cbPaymentWechat.isChecked = true
                        }
                    }

                    2 -> {
                        binding.clPaymentAlipay.visibility = View.VISIBLE
                        if (channelCode == 2) {
                            binding.cbPaymentAlipay.isChecked = true
                        }
                    }
                }
            }
        }
        // The checkbox has already toggled when this runs; with one channel, or when it is already
        // the selected one, it is forced back to checked, so a tap can never clear the only
        // choice.
        binding.cbPaymentAlipay.setOnClickListener {
            if (singlePayChannel || viewModel.payType == 2) {
                binding.cbPaymentAlipay.isChecked = true
                return@setOnClickListener
            }
            binding.cbPaymentWechat.isChecked = false
            viewModel.payType = 2
        }
        // The row forwards its tap to the checkbox so both follow the same rules; each plan change
        // replaces these listeners.
        binding.clPaymentAlipay.setOnClickListener {
            binding.cbPaymentAlipay.performClick()
        }
        binding.cbPaymentWechat.setOnClickListener {
            if (singlePayChannel || viewModel.payType == 1) {
                binding.cbPaymentWechat.isChecked = true
                return@setOnClickListener
            }
            binding.cbPaymentAlipay.isChecked = false
            viewModel.payType = 1
        }
        binding.clPaymentWechat.setOnClickListener {
            binding.cbPaymentWechat.performClick()
        }
    }

    /**
     * Reads the template from VideoEffectTracker's current track info, not from this dialog's
     * trackInfo.
     */
    private fun reportAdEvent(eventType: String, errorMsg: String? = null) {
        val templateType = VideoEffectTracker.currentTrackInfo()?.templateType
        VideoEffectTracker.trackAdEvent(
            eventType,
            templateType,
            VideoEffectTracker.currentTrackInfo()?.template,
            AdProductIdConst.rewardVideoProductId(),
            errorMsg
        )
    }

    fun showRewardAd() {
        // prepareShow is called before the state check, whatever state the ad is in.
        rewardAd?.prepareShow()
        // LOADED shows the ad and LOADING only asks the user to wait; any other state closes the
        // dialog on the special channel, and otherwise shows a toast and reloads.
        when (adState.currentState()) {
            AdState.LOADED -> {
                rewardAd?.show(hostActivity())
                Logger.d(Strings.decrypt("", ""), Strings.decrypt("", ""))
            }
            AdState.LOADING -> {
                ToastUtils.showShort(getString(R.string.loading_plz_wait))
            }
            else -> {
                if (ChannelConfig.isSpecialChannel()) {
                    closeDialog()
                } else {
                    ToastUtils.showShort(getString(R.string.ad_load_failed_reloading_plz_wait))
                    Logger.e(Strings.decrypt("", ""), Strings.decrypt("", "") + adState.currentState() + Strings.decrypt("", ""))
                    loadRewardAd()
                }
            }
        }
    }

    // Unlocks only when the reward was verified or the ad was not skipped
    private fun checkRewardAndClose() {
        // A null controller counts the same as an unverified reward; the dialog then stays open
        // only when the ad was also skipped.
        val reward = rewardAd?.currentReward()
        if (rewardAd == null || reward == null || !reward.isVerified()) {
            if (adState.wasSkipped()) {
                ToastUtils2.show(getString(R.string.ad_has_not_watch_finished_cannot_use), requireContext())
                loadRewardAd()
                return
            }
        }
        closeDialog()
    }

    /**
     * Both tip setters run their update in lifecycleScope, so it is dropped once the fragment's
     * lifecycle is destroyed.
     */
    private fun setAdShowCenterTipView(visible: Boolean = false) {
        lifecycleScope.launch {
            updateCenterTip(visible)
        }
    }

    private fun setAdShowSideTipView(visible: Boolean = false) {
        lifecycleScope.launch {
            updateSideTip(visible)
        }
    }
}
