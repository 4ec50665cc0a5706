/*
 * Shows a popup after a normal wheel reward with the reward count and close, multi-times and
 * one-more-time buttons. The constructor wires the clicks; each one records a click with trackId,
 * source and alreadyDrawTimes, then calls the matching OnRewardButtonListener method. Before each
 * show, onBeforeShow fills the texts, sets button and tag visibility from reward.remainNum and
 * remainTimesToEarnVip, and starts an endless pulse that onBeforeDismiss cancels.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAdFocusedUserWheelNormalRewardBinding
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.module.adfocuseduser.wheel.type.AdFocusedUserWheelRewardType
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.Strings
import unnamed.VideoEffectTracker
import unnamed.ViewUtils

class AdFocusedUserWheelNormalRewardDialog(
    context: Context,
    private val reward: AdFocusedUserWheelReward,
    private val remainTimesToEarnVip: Int = -1,
    private val alreadyDrawTimes: Int = -1,
    private val btnListener: OnRewardButtonListener,
    private val source: String,
) : BasePopupWindow(context) {

    /**
     * Only onClose is followed by dismiss here; after onOneMoreTime or onMultiTimes the popup
     * stays open, so any dismissal is left to the listener.
     */
    interface OnRewardButtonListener {
        fun onOneMoreTime()
        fun onMultiTimes()
        fun onClose()
    }

    /**
     * Kept so onBeforeDismiss can cancel the pulse; it stays null when reward.remainNum is zero or
     * below, because the pulse is never started then.
     */
    private var animatorSet: AnimatorSet? = null
    private val trackId: String = Strings.text("", "")
    lateinit var binding: DialogAdFocusedUserWheelNormalRewardBinding

    /**
     * binding is read right after setContentView, so onViewCreated must already have assigned it
     * for this content view, or the lateinit access throws.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_ad_focused_user_wheel_normal_reward))
        setOutSideDismiss(false)
        M(true)
        binding.ivBtnClose.setOnClickListener {
            VideoEffectTracker.TrackUtils.trackClick(trackId, Strings.text("", ""), source, alreadyDrawTimes)
            btnListener.onClose()
            dismiss()
        }
        binding.ivBtnMultiTimes.setOnClickListener {
            VideoEffectTracker.TrackUtils.trackClick(trackId, Strings.text("", ""), source, alreadyDrawTimes)
            btnListener.onMultiTimes()
        }
        binding.ivBtnOneMoreTime.setOnClickListener {
            VideoEffectTracker.TrackUtils.trackClick(trackId, Strings.text("", ""), source, alreadyDrawTimes)
            btnListener.onOneMoreTime()
        }
    }

    private fun updateRewardTimes() {
        // Unknown types fall back to 1, the same as a single-time card; a TWICE_TIMES_CARD gives
        // 2, which is formatted into tvRewardTimes.
        val times = when (reward.type) {
            AdFocusedUserWheelRewardType.THREE_TIMES_CARD.type -> 3
            AdFocusedUserWheelRewardType.TWICE_TIMES_CARD.type -> 2
            AdFocusedUserWheelRewardType.SINGLE_TIME_CARD.type -> 1
            else -> 1
        }
        binding.tvRewardTimes.apply {
            text = String.format(Strings.text("", ""), times)
            ViewUtils.animateText(this@AdFocusedUserWheelNormalRewardDialog.context, this, false, Strings.text("", ""))
        }
    }

    override fun onBeforeShow(): Boolean {
        binding.lavBackground.playAnimation()
        updateCongratulationText()
        if (reward.remainNum <= 0) {
            binding.ivBtnOneMoreTime.setVisibility(View.GONE)
            binding.tvRemainTimesTag.setVisibility(View.GONE)
        } else {
            binding.ivBtnOneMoreTime.setVisibility(View.VISIBLE)
            startPulseAnimation()
            binding.tvRemainTimesTag.apply {
                // The tag needs both a remaining draw and a positive count, so a
                // remainTimesToEarnVip of 0 or the default -1 hides it.
                if (remainTimesToEarnVip <= 0) {
                    setVisibility(View.GONE)
                } else {
                    text = String.format(Strings.text("", ""), remainTimesToEarnVip)
                    setVisibility(View.VISIBLE)
                }
            }

        }
        updateRewardTimes()
        VideoEffectTracker.TrackUtils.trackExpose(trackId, source)
        return super.onBeforeShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAdFocusedUserWheelNormalRewardBinding.bind(contentView)
    }

    override fun onBeforeDismiss(): Boolean {
        // The pulse repeats without end, so without this cancel it would keep running after the
        // popup is dismissed.
        animatorSet?.cancel()
        return super.onBeforeDismiss()
    }

    private fun startPulseAnimation() {
        // 按钮循环往复的呼吸动画
        val animator = ObjectAnimator.ofFloat(binding.ivBtnOneMoreTime, Strings.text("", ""), 1.05f, 1.0f).apply {
            // Each animator goes from 1.05 to 1.0 in 300 ms and then back, so one full pulse takes
            // 600 ms; both run together on the same button so their properties stay in step.
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        val secondAnimator = ObjectAnimator.ofFloat(binding.ivBtnOneMoreTime, Strings.text("", ""), 1.05f, 1.0f).apply {
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = ObjectAnimator.INFINITE
            duration = 300
        }
        animatorSet = AnimatorSet().apply {
            playTogether(animator, secondAnimator)
        }
        animatorSet?.start()
    }

    private fun updateCongratulationText(){
        val text1 = Strings.text("", "")
        val text2 = Strings.text("", "")
        val text3 = Strings.text("", "")
        // The color span covers exactly text2: if text1 has length 3 and text2 has length 5, it
        // spans indexes 3 to 8, and EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge
        // uncolored. Color.parseColor throws IllegalArgumentException if the color string cannot
        // be parsed.
        binding.tvCongratulation.text = SpannableStringBuilder().apply {
            append(text1)
            append(text2)
            append(text3)
            setSpan(
                ForegroundColorSpan(Color.parseColor(Strings.text("", ""))),
                text1.length, text1.length + text2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    override fun onCreateShowAnimation(): Animation {
        // 定义动画
        return AnimationLoader.builder()
            .load(AnimationRes.SHOW_STYLE)
            .build()
    }
}
