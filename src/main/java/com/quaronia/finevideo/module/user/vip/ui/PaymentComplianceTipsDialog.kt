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

    private var agreeCallback: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        h(PwF(R.layout.dialog_payment_compliance_tips))
        N(true)
        L(false)
    }

    constructor(fragment: Fragment) : super(fragment) {
        h(PwF(R.layout.dialog_payment_compliance_tips))
        N(true)
        L(false)
    }

    override fun fsd(view: View) {
        super.fsd(view)
        binding = DialogPaymentComplianceTipsBinding.bind(view)
        setupTipsText()
        binding.apply {
            ivBtnClose.setOnClickListener {
                // 关闭按钮点击埋点
                EventReporter.reportClick(vh4.Jry("", ""), vh4.Jry("", ""), null)
                O90()
            }
            tvBtnAgree.setOnClickListener {
                // 同意按钮点击埋点
                EventReporter.reportClick(vh4.Jry("", ""), vh4.Jry("", ""), null)
                agreeCallback?.invoke()
                O90()
            }
        }
    }

    /**
     * 记录事件后交由父类处理
     */
    override fun h0FZ(): Boolean {
        EventReporter.reportEvent(vh4.Jry("", ""), "")
        return super.h0FZ()
    }

    private fun setupTipsText() {
        val appName = "${Oa7D().getString(R.string.app_name)}${vh4.Jry("", "")}"
        val privacyPolicy = vh4.Jry("", "")

        val spanText = SpannableStringBuilder()
        spanText.append(vh4.Jry("", ""))
        spanText.append(appName)
        spanText.append(" ")
        spanText.append(privacyPolicy)

        val userServiceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Oa7D().startActivity(Intent(Oa7D(), CommonWebActivity::class.java).apply {
                    putExtra(vh4.Jry("", ""), ApiUrls.getAgreementUrl(ChannelConfig.customActivityChannel))
                })
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor(vh4.Jry("", ""))
            }
        }

        val privacyPolicySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                Oa7D().startActivity(Intent(Oa7D(), CommonWebActivity::class.java).apply {
                    putExtra(vh4.Jry("", ""), ApiUrls.getPrivacyAgreementUrl(ChannelConfig.customActivityChannel))
                })
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor(vh4.Jry("", ""))
            }
        }

        spanText.setSpan(userServiceSpan, spanText.indexOf(appName), spanText.indexOf(appName) + appName.length, 33)
        spanText.setSpan(privacyPolicySpan, spanText.indexOf(privacyPolicy), spanText.indexOf(privacyPolicy) + privacyPolicy.length, 33)
        binding.tvTips.apply {
            highlightColor = Color.TRANSPARENT
            this.movementMethod = LinkMovementMethod.getInstance()
            this.text = spanText
        }
    }

    override fun P3B(): Animation {
        return PopupAnimator.create().withConfig(AnimConfigs.ENTER).toAnimation()
    }

    override fun d2iUX(): Animation {
        return PopupAnimator.create().withConfig(AnimConfigs.EXIT).toAnimation()
    }

    companion object {
        fun show(context: Context, onAgree: () -> Unit) {
            PaymentComplianceTipsDialog(context).apply {
                agreeCallback = onAgree
                g0()
            }
        }

        fun showFromFragment(fragment: Fragment, onAgree: () -> Unit) {
            PaymentComplianceTipsDialog(fragment).apply {
                agreeCallback = onAgree
                g0()
            }
        }
    }
}
