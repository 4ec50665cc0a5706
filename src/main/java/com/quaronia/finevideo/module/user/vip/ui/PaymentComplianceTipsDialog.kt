/*
 * A payment compliance popup shows agreement and privacy links and lets the user agree before
 * continuing. The companion helpers build the popup, store the caller's agree action and show it.
 * Showing calls onViewCreated, which binds the views, builds the linked tips text and wires the
 * two buttons. The close button only reports a click and dismisses. The agree button reports a
 * click, runs the stored action and then dismisses. The back key dismisses the popup, but taps
 * outside it do not.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.Fragment

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogPaymentComplianceTipsBinding
import com.quaronia.finevideo.ui.activity.CommonWebActivity

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimConfigs
import unnamed.ApiUrls
import unnamed.EventReporter
import unnamed.PopupAnimator
import unnamed.ChannelConfig
import unnamed.vh4

/**
 * 充值合规提示弹窗
 */
class PaymentComplianceTipsDialog : BasePopupWindow {

    private lateinit var binding: DialogPaymentComplianceTipsBinding

    /**
     * Set by the companion helpers before showing; when null, agreeing only reports the click and
     * dismisses.
     */
    private var agreeCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        setContentView(createPopupById(R.layout.dialog_payment_compliance_tips))
        setBackPressEnable(true)
        // With outside taps ignored, the user must use close, agree or the back key.
        setOutSideDismiss(false)
    }

    constructor(fragment: Fragment) : super(fragment) {
        setContentView(createPopupById(R.layout.dialog_payment_compliance_tips))
        setBackPressEnable(true)
        setOutSideDismiss(false)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Must run before setupTipsText, which reads binding.tvTips; reading lateinit binding
        // earlier would throw.
        binding = DialogPaymentComplianceTipsBinding.bind(view)
        setupTipsText()
        binding.apply {
            // Closing skips agreeCallback, so the caller's action never runs on this path.
            ivBtnClose.setOnClickListener {
                // 关闭按钮点击埋点
                EventReporter.reportClick(vh4.Jry("", ""), vh4.Jry("", ""), null)
                dismiss()
            }
            tvBtnAgree.setOnClickListener {
                // 同意按钮点击埋点
                EventReporter.reportClick(vh4.Jry("", ""), vh4.Jry("", ""), null)
                // The callback runs while the popup is still showing; dismiss follows.
                agreeCallback?.invoke()
                dismiss()
            }
        }
    }

    /**
     * 记录事件后交由父类处理
     */
    override fun onBeforeShow(): Boolean {
        // Reported on every show attempt, before the base class decides whether showing goes
        // ahead.
        EventReporter.reportEvent(vh4.Jry("", ""), "")
        return super.onBeforeShow()
    }

    private fun setupTipsText() {
        val appName = "${context.getString(R.string.app_name)}${vh4.Jry("", "")}"
        val privacyPolicy = vh4.Jry("", "")

        // The text is built as prefix, appName, a space and privacyPolicy; span ranges are found
        // afterwards with indexOf on the finished text.
        val spanText = SpannableStringBuilder()
        spanText.append(vh4.Jry("", ""))
        spanText.append(appName)
        spanText.append(" ")
        spanText.append(privacyPolicy)

        // Tapping opens CommonWebActivity on the agreement URL for the current channel;
        // updateDrawState drops the underline and sets the link colour.
        val userServiceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, CommonWebActivity::class.java).apply {
                    putExtra(vh4.Jry("", ""), ApiUrls.getAgreementUrl(ChannelConfig.customActivityChannel))
                })
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor(vh4.Jry("", ""))
            }
        }

        // Same pattern as userServiceSpan, but it opens the privacy agreement URL.
        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context.startActivity(Intent(context, CommonWebActivity::class.java).apply {
                    putExtra(vh4.Jry("", ""), ApiUrls.getPrivacyAgreementUrl(ChannelConfig.customActivityChannel))
                })
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor(vh4.Jry("", ""))
            }
        }

        // indexOf returns the first match, so for a prefix of length 10 and an appName of length 6
        // the span covers 10 until 16; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spanText.setSpan(userServiceSpan, spanText.indexOf(appName), spanText.indexOf(appName) + appName.length, 33)
        spanText.setSpan(privacyPolicySpan, spanText.indexOf(privacyPolicy), spanText.indexOf(privacyPolicy) + privacyPolicy.length, 33)
        binding.tvTips.apply {
            highlightColor = Color.TRANSPARENT
            // ClickableSpan gets taps only with LinkMovementMethod; the transparent highlight
            // hides the pressed-link background.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = spanText
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return PopupAnimator.create().withConfig(AnimConfigs.ENTER).toAnimation()
    }

    override fun onCreateDismissAnimation(): Animation {
        return PopupAnimator.create().withConfig(AnimConfigs.EXIT).toAnimation()
    }

    companion object {
        fun show(context: Context, onAgree: () -> Unit) {
            // The callback is stored before showPopupWindow, so it is in place before any button
            // can be tapped.
            PaymentComplianceTipsDialog(context).apply {
                agreeCallback = onAgree
                showPopupWindow()
            }
        }

        fun showFromFragment(fragment: Fragment, onAgree: () -> Unit) {
            PaymentComplianceTipsDialog(fragment).apply {
                agreeCallback = onAgree
                showPopupWindow()
            }
        }
    }
}
