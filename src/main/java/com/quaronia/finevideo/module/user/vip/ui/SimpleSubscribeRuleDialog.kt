/*
 * Shows a popup with subscription rule text whose agree button stays unclickable until a
 * three-second countdown ends. The companion show functions set the agreement before calling
 * showPopupWindow, so onBeforeShow can read it in updateRuleText. Both updateRuleText and
 * onViewCreated start the countdown, which relabels the button each second and then restyles it
 * and makes it clickable. The close button records one of two events depending on whether the
 * button has become clickable yet. Dismissing the popup cancels and drops the timer.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.animation.Animation

import androidx.fragment.app.Fragment

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSimpleSubscribeRuleBinding
import com.quaronia.finevideo.mvp.model.bean.AgreementDto
import com.noober.background.drawable.DrawableCreator

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes2
import unnamed.StringDecoder
import unnamed.TrackUtils

@SuppressLint("SetTextI18n")
class SimpleSubscribeRuleDialog : BasePopupWindow {
    companion object {
        /**
         * The agreement must be set before showPopupWindow, because onBeforeShow builds the rule
         * text from it; a null agreement shows the fallback text.
         */
        fun show(context: Context, agreementDto: AgreementDto?) {
            SimpleSubscribeRuleDialog(context).apply {
                this.agreement = agreementDto
                showPopupWindow()
            }
        }

        fun show(mFragment: Fragment, agreementDto: AgreementDto?) {
            SimpleSubscribeRuleDialog(mFragment).apply {
                this.agreement = agreementDto
                showPopupWindow()
            }
        }
    }

    private lateinit var binding: DialogSimpleSubscribeRuleBinding
    private var agreement: AgreementDto? = null

    constructor(mContext: Context) : super(mContext) {
        setContentView(createPopupById(R.layout.dialog_simple_subscribe_rule))
        M(true)
    }

    constructor(mFragment: Fragment) : super(mFragment) {
        setContentView(createPopupById(R.layout.dialog_simple_subscribe_rule))
        M(true)
    }
    /**
     * This sets binding, and binding must be set before onBeforeShow runs, because updateRuleText
     * reads it.
     */
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogSimpleSubscribeRuleBinding.bind(contentView)
        startCountdown()
        binding.ivBtnClose.setOnClickListener {
            // The button only becomes clickable in onFinish, so this tells a close after the
            // countdown apart from a close during it.
            if (binding.tvBtnAgree.isClickable) {
                TrackUtils.trackEvent(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    null
                )
            } else {
                TrackUtils.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            }
            dismiss()
        }
        binding.tvBtnAgree.setOnClickListener {
            TrackUtils.trackEvent(StringDecoder.decode("", ""), StringDecoder.decode("", ""), null)
            dismiss()
        }
    }

    private var countDownTimer: CountDownTimer? = null

    /**
     * The timer is kept in countDownTimer so that dismiss can cancel it before it touches the
     * views again.
     */
    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.apply {
                    // The thresholds pick one label per second: a tick with 2500 ms left takes the
                    // first label, one with 1500 ms takes the second, and one below 1000 ms takes
                    // the third.
                    tvBtnAgree.text =
                        if (millisUntilFinished >= 2000) StringDecoder.decode("", "") else if (millisUntilFinished >= 1000) StringDecoder.decode("", "") else StringDecoder.decode("", "")
                }
            }

            override fun onFinish() {

                TrackUtils.trackSimpleEvent(
                    StringDecoder.decode("", ""),
                    ""
                )
                binding.apply {
                    // The 1000f corner radius is larger than half of any normal button height, so
                    // the button's ends are fully rounded.
                    tvBtnAgree.background = DrawableCreator.Builder()
                        .setGradientColor(
                            Color.parseColor(StringDecoder.decode("", "")),
                            Color.parseColor(StringDecoder.decode("", ""))
                        )
                        .setGradientAngle(45)
                        .setCornersRadius(1000f)
                        .build()
                    tvBtnAgree.text = StringDecoder.decode("", "")
                    tvBtnAgree.isClickable = true
                }
            }
        }.apply {
            start()
        }
    }


    /**
     * Each show resets the button to unclickable with its waiting gradient and restarts the
     * countdown, so the agree button is never clickable as soon as the popup appears.
     */
    private fun updateRuleText() {
        binding.tvBtnAgree.isClickable = false
        startCountdown()
        binding.tvBtnAgree.background = DrawableCreator.Builder()
            .setGradientColor(
                Color.parseColor(StringDecoder.decode("", "")),
                Color.parseColor(StringDecoder.decode("", ""))
            )
            .setCornersRadius(1000f)
            .setGradientAngle(45)
            .build()
        // With an agreement, the text joins firstPurchaseStr and signRenewStr around the fixed
        // lines, separated by newlines. Without one, it shows only the fixed fallback lines, which
        // begin with a newline.
        binding.tvRule.text = agreement?.let {
            StringDecoder.decode("", "") + it.firstPurchaseStr
                .plus("\n" + StringDecoder.decode("", "") + "\n" + StringDecoder.decode("", "") + "\n" + StringDecoder.decode("", "") + it.signRenewStr)
        } ?: ("\n" + StringDecoder.decode("", "") + "\n" + StringDecoder.decode("", ""))
    }

    override fun onBeforeShow(): Boolean {

        updateRuleText()
        TrackUtils.trackSimpleEvent(StringDecoder.decode("", ""), "")

        return super.onBeforeShow()
    }

    /**
     * Cancelling here stops a running countdown from changing the button after the popup has
     * closed.
     */
    override fun dismiss() {
        super.dismiss()
        countDownTimer?.cancel()
        countDownTimer = null

    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.asAnimation()
            .withScale(AnimationRes2.SHOW)
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.asAnimation()
            .withScale(AnimationRes2.DISMISS)
            .toShow()

    }
}
