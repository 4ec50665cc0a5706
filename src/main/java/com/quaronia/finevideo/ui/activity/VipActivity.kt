/*
 * Lets the user pick a VIP plan and a payment channel, then buy. initData asks the view model for
 * plans. The plan observer fills the list and re-selects the stored index, and the channel
 * observer shows the available payment rows and picks the first. The buy button needs a selected
 * plan and, for an available plan, a ticked agreement box; without the tick a compliance dialog
 * appears. The view model's loadingState ends the flow: true returns RESULT_OK and closes the
 * page, false opens the cancel dialog, whose confirm replays the buy click. planItem, payType and
 * loadState on the view model hold the choices these paths share.
 */
package com.quaronia.finevideo.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseVBActivity
import com.quaronia.finevideo.databinding.ActivityVipBinding
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.user.vip.ui.AutoRenewalAgreementClickSpan
import com.quaronia.finevideo.module.user.vip.ui.FullPageVipSubscribePlanListAdapter
import com.quaronia.finevideo.module.user.vip.ui.PaymentAgreementClickSpan
import com.quaronia.finevideo.module.user.vip.ui.PaymentComplianceTipsDialog
import com.quaronia.finevideo.module.user.vip.ui.SimpleSubscribeRuleDialog
import com.quaronia.finevideo.module.user.vip.ui.SubscribePlanItemDecoration
import com.quaronia.finevideo.module.user.vip.vm.VipSubscribePlanViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.module.vip.privilege.VipRightsAndInterestsGalleryAdapter
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import unnamed.ClickGuard
import unnamed.StringDecoder

/**
 * 全屏开通VIP页
 */
class VipActivity : BaseVBActivity<ActivityVipBinding, VipSubscribePlanViewModel>() {

    private val planAdapter by lazy { FullPageVipSubscribePlanListAdapter() }

    private val cancelDialog by lazy {
        // Confirming the dialog clicks the buy button again, so the purchase reruns through its
        // usual checks, including the rapid-click guard.
        BuyVipCancelDialog(this, BuyVipCancelDialog.Callback { if (it) binding.clBuyVip.performClick() }, source)
    }

    /**
     * A missing source extra becomes an empty text.
     */
    private val source by lazy { intent.getStringExtra(EXTRA_SOURCE).orEmpty() }

    override fun initView() {
        // The layout's own title stays unless the launcher passed one.
        intent.getStringExtra(EXTRA_TITLE)?.let { binding.tvTitle.text = it }
        // A missing or wrongly typed detail extra gives null, and tracking then gets no effect
        // info.
        val detail = intent.getSerializableExtra(EXTRA_DETAIL) as? VideoDetailResponse
        viewModel.updateTrackSource(detail?.let { VideoEffectTrackInfo.fromVideoDetail(it, "") }, source)
        with(binding.rvRightsAndInterests) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = VipRightsAndInterestsGalleryAdapter(VipRightsAndInterestsGalleryAdapter.defaultItems)
        }
        with(binding.rvSubscribePlan) {
            addItemDecoration(SubscribePlanItemDecoration(this))
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            planAdapter.setOnItemClickListener { _, _, position ->
                val item = planAdapter.getItem(position) ?: return@setOnItemClickListener
                // Storing the tapped index in loadState lets a later plan list keep this
                // selection.
                viewModel.loadState = position
                selectPlan(position, item)
            }
            planAdapter.bindToRecyclerView(this)
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps each span from stretching over text appended after it, so
        // each agreement title gets only its own span.
        val agreement = SpannableStringBuilder(getString(R.string.vip_agreement_prefix))
        agreement.append(getString(R.string.vip_payment_agreement), PaymentAgreementClickSpan(this), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        agreement.append(getString(R.string.vip_auto_renewal_agreement), AutoRenewalAgreementClickSpan(this), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        with(binding.cbPaymentAgreement) {
            highlightColor = Color.TRANSPARENT
            // LinkMovementMethod delivers taps to clickable spans inside a TextView. The
            // transparent highlight hides the press tint.
            movementMethod = LinkMovementMethod.getInstance()
            text = agreement
        }
    }

    override fun initListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.clPaymentWechat.setOnClickListener { selectPayType(1) }
        binding.clPaymentAlipay.setOnClickListener { selectPayType(2) }
        binding.ivAutoRenewalTips.setOnClickListener {
            SimpleSubscribeRuleDialog.show(this, viewModel.planItem?.agreementDto)
        }
        binding.clBuyVip.setOnClickListener {
            // A rapid second tap is dropped before anything is reported.
            if (ClickGuard.isRapidRepeat()) return@setOnClickListener
            // The click is reported even when no plan is selected, since the plan check comes
            // after it.
            viewModel.reportPurchaseClick()
            viewModel.planItem ?: return@setOnClickListener
            // Only an available plan requires the agreement box; an unavailable one goes straight
            // to startPayment.
            if (viewModel.isPlanAvailable() && !binding.cbPaymentAgreement.isChecked) {
                PaymentComplianceTipsDialog.show(this, PaymentAgreementCheckAction(this))
            } else {
                startPayment()
            }
        }
    }

    override fun initObserver() {
        viewModel.planResponseLiveData.observe(this) { planList ->
            planAdapter.setNewData(planList)
            // An empty list clears the rows but leaves planItem as it was.
            if (planList.isEmpty()) return@observe
            // A stored index past the end falls back to the first plan: loadState 3 with a
            // two-plan list has lastIndex 1, so plan 0 is selected.
            if (viewModel.loadState > planList.lastIndex) viewModel.loadState = 0
            selectPlan(viewModel.loadState, planList[viewModel.loadState])
        }
        viewModel.payChannelLiveData.observe(this) { channels ->
            val codes = channels.map { it.channelCode }
            // Example: channel codes [2, 1] show both rows and select type 2, the first code. An
            // empty list hides the whole payment block.
            binding.llPaymentContainer.visibility = if (codes.isEmpty()) View.GONE else View.VISIBLE
            binding.clPaymentWechat.visibility = if (1 in codes) View.VISIBLE else View.GONE
            binding.clPaymentAlipay.visibility = if (2 in codes) View.VISIBLE else View.GONE
            codes.firstOrNull()?.let { selectPayType(it) }
        }
        viewModel.loadingState.observe(this) { paid ->
            if (paid) {
                // The extra is set to true so the caller can read a successful purchase from the
                // result.
                setResult(RESULT_OK, Intent().putExtra(StringDecoder.decode("", ""), true))
                finish()
            } else {
                // With no selected plan, the dialog shows a price of 0.0.
                cancelDialog.showWithPrice(viewModel.planItem?.unitPrice ?: 0.0)
            }
        }
    }

    override fun initData() {
        viewModel.launchPlanListScope()
    }

    fun startPayment() {
        // Starts the purchase directly, without the click guard and agreement check done by the
        // buy button.
        viewModel.startPurchase()
    }

    private fun selectPayType(type: Int) {
        // Both boxes are set on every call, so at most one is checked. A type other than 1 or 2
        // unchecks both.
        viewModel.payType = type
        binding.cbPaymentWechat.isChecked = type == 1
        binding.cbPaymentAlipay.isChecked = type == 2
    }

    private fun selectPlan(position: Int, item: VIPSubscribePlanItem) {
        planAdapter.setSelectedPosition(position)
        viewModel.planItem = item
        // An empty compliance text hides the tips row.
        binding.clAutoRenewalTips.visibility = if (item.complianceCopywrite.isEmpty()) View.GONE else View.VISIBLE
        binding.tvAutoRenewalTips.text = item.complianceCopywrite
        // The price is shown through Double.toString, so a unitPrice of 18.0 reads as 18.0.
        binding.tvJoinVipImmediately.text = getString(R.string.vip_join_with_price, item.unitPrice.toString())
    }

    companion object LAUNCHER {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SOURCE = "source"
        private const val EXTRA_DETAIL = "detail"

        /**
         * Every public starter ends here and opens the page with startActivityForResult, so the
         * requestCode comes back with the result this page sets after a purchase.
         */
        private fun launch(activity: Activity, requestCode: Int, title: String?, source: String, detail: VideoDetailResponse? = null) {
            val intent = Intent(activity, VipActivity::class.java)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_DETAIL, detail)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * source wins over fromPage, which is used only when source is empty: source "" with
         * fromPage "home" sends "home".
         */
        fun start(
            activity: Activity,
            title: String?,
            requestCode: Int,
            templateName: String? = null,
            templateType: Int = -1,
            templateId: String? = null,
            source: String = "",
            fromPage: String = ""
        ) = launch(activity, requestCode, title, source.ifEmpty { fromPage })

        fun start(activity: Activity, title: String?, source: String, requestCode: Int, entryPosition: Int) =
            launch(activity, requestCode, title, source)

        fun startForResult(activity: Activity, title: String?, source: String, requestCode: Int, entryPosition: Int) =
            start(activity, title, source, requestCode, entryPosition)

        fun startForVIPForResult(activity: Activity, title: String?, source: String, requestCode: Int, entryPosition: Int) =
            start(activity, title, source, requestCode, entryPosition)

        /**
         * An empty title is sent as null, which leaves the layout's title in place.
         */
        fun startWithVideo(activity: Activity, detail: VideoDetailResponse, requestCode: Int, title: String, source: String) =
            launch(activity, requestCode, title.ifEmpty { null }, source, detail)

        fun startWithVideoDetail(activity: Activity, detail: VideoDetailResponse, requestCode: Int, title: String, source: String) =
            startWithVideo(activity, detail, requestCode, title, source)

        fun startWithVideoForResult(activity: Activity, detail: VideoDetailResponse, requestCode: Int, title: String, source: String) =
            startWithVideo(activity, detail, requestCode, title, source)

        /**
         * Opens the page with no title and an empty source.
         */
        fun startForRetry(activity: Activity, data: String?, requestCode: Int, useBackStyle: Boolean) =
            launch(activity, requestCode, null, "")
    }
}
