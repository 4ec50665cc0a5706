/*
 * Shows a popup for a wheel reward that has been multiplied. Calling setContentView in init binds
 * the views through onViewCreated. Each time the popup is shown, onBeforeShow plays the background
 * animation, fills in the multiplied amount and styles the congratulation text. The confirm button
 * runs the caller's callback first, then logs an event tagged with the given source, and finally
 * closes the popup.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAdFocusedUserWheelMultiRewardBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.Strings
import unnamed.ViewUtils
import unnamed.VideoEffectTracker

class AdFocusedUserWheelMultiRewardDialog(
    context: Context,
    private val reward: AdFocusedUserWheelReward,
    private val listener: () -> Unit,
    source: String,
) : BasePopupWindow(context) {

    /**
     * Event key sent to the tracker when the confirm button is tapped.
     */
    private val trackKey = Strings.decode("", "")

    init {
        setContentView(createPopupById(R.layout.dialog_ad_focused_user_wheel_multi_reward))
        // Tapping outside does not close the popup; the confirm button calls dismiss.
        setOutSideDismiss(false)
        M(true)
        binding.ivBtnConfirm.setOnClickListener {
            listener.invoke()
            VideoEffectTracker.trackEvent(trackKey, Strings.decode("", ""), source)
            dismiss()
        }
    }

    override fun onBeforeShow(): Boolean {
        binding.lavBackground.playAnimation()
        binding.tvMultiCardRewardTimes.text =
            String.format(Strings.decode("", ""), reward.awardNum * reward.multiple)
        ViewUtils.applyStyle(
            context, binding.tvMultiCardRewardTimes, false, Strings.decode("", "")
        )
        updateCongratulationText()
        return super.onBeforeShow()
    }

    /**
     * Assigned in onViewCreated, and init reads it right after setContentView, so that call must
     * have run onViewCreated already.
     */
    private lateinit var binding: DialogAdFocusedUserWheelMultiRewardBinding
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAdFocusedUserWheelMultiRewardBinding.bind(contentView)
    }

    // Enlarges and colours the first character of the multiplier within the text.
    fun updateCongratulationText() {
        val text = reward.multiple.toString()
        val fullText = Strings.decode("", "") + text + ""
        val whiteColor = Color.parseColor(Strings.decode("", ""))
        binding.tvCongratulation.text = SpannableString(fullText).apply {
            val start = fullText.indexOf(text)
            // Only one character gets the span, so a multiplier of 12 styles just the "1".
            val end = start + 1
            setSpan(
                AbsoluteSizeSpan(32, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(whiteColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Uses the shared SHOW animation config instead of the popup's default entry animation.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create()
            .withConfig(AnimationRes.SHOW).buildShowAnimation()
    }
}
