/*
 * Shows a popup with a given money amount and, when the activity config allows, a tip counting the
 * tasks still left. Each tap records a tracking event and then dismisses the popup. The init block
 * sets the content view, which must lead to onViewCreated assigning binding before init reads it,
 * or the lateinit access would throw. Only the go-to-make button reaches the caller, through
 * OnMakeListener.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashMakeDoubleRewardBinding

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class NewUserCashMakeDoubleRewardDialog(
    context: Context,
    val money: String,
    val listener: OnMakeListener
) : BasePopupWindow(context) {
    companion object {
        @JvmField
        val TAG = StringDecoder.decode("", "")
    }

    private lateinit var binding: DialogNewUserCashMakeDoubleRewardBinding

    init {
        setContentView(createPopupById(R.layout.dialog_new_user_cash_make_double_reward))
        setOutSideDismiss(true)
        setBackPressEnable(true)
        M(true)
        binding.apply {
            ivBtnClose.setOnClickListener {
                VideoEffectTracker.track(TAG, StringDecoder.decode("", ""), "")
                dismiss()
            }
            // Calls the listener before dismissing, so the caller acts while the popup is still
            // open.
            ivBtnGoToMake.setOnClickListener {
                VideoEffectTracker.track(TAG, StringDecoder.decode("", ""), "")
                listener.onMakeClick()
                dismiss()
            }
            lavBackground.setOnClickListener {
                VideoEffectTracker.track(TAG, StringDecoder.decode("", ""), "")
                dismiss()
            }
        }
    }

    override fun onBeforeShow(): Boolean {
        VideoEffectTracker.trackDialogShow(TAG, "")
        // Restarts the background animation on every show, not only the first.
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashMakeDoubleRewardBinding.bind(contentView)
        binding.tvMoney.text = money
        val config = NewUserCashActivityMgr.getConfig()
        // With no config, or with materialCashStatus equal to 1, the tip is hidden.
        if (config == null) {
            binding.tvTips.visibility = View.GONE
        } else {
            if (config.materialCashStatus == 1) {
                binding.tvTips.visibility = View.GONE
            } else {
                // Remaining tasks are the target minus the completed count: a target of 5 with 2
                // done puts 3 into the tip.
                binding.tvTips.text =
                    StringDecoder.decode("", "") + (config.taskTargetNum - config.userCompleteTaskNum) + StringDecoder.decode("", "")
            }
        }
    }

    override fun onBackPressed(): Boolean {
        VideoEffectTracker.track(TAG, StringDecoder.decode("", ""), "")
        return super.onBackPressed()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withRes(AnimationRes.ENTER).build()
    }

    interface OnMakeListener {
        fun onMakeClick()
    }
}
