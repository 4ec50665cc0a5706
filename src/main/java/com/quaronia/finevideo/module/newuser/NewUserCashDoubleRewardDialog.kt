/*
 * Shows a dismissable popup with the doubled cash amount. Its title and description are picked
 * once by whether the reward type is NEW_USER and sent with every tracking call. Construction
 * inflates the layout, which binds views and fills the amount and confirm-button texts in
 * onViewCreated, and then wires three click targets. Confirm reports its current label and calls
 * listener with true. The close button and the background animation view report a close and call
 * listener with false, and all three dismiss. For other reward types onViewCreated also reads the
 * activity config to show how many tasks remain.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashDoubleRewardBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackUtils

class NewUserCashDoubleRewardDialog(
    context: Context,
    val rewardType: NewUserCashRewardType,
    val money: String,
    // 点击确认按钮回调 true，关闭回调 false
    val listener: (Boolean) -> Unit
) : BasePopupWindow(context) {
    private lateinit var binding: DialogNewUserCashDoubleRewardBinding
    private var titleText: String = StringDecoder.decode("", "")
    private var descText: String = ""

    init {
        titleText = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        descText = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        setContentView(createPopupById(R.layout.dialog_new_user_cash_double_reward))
        // Unlike the first popup, outside taps and back presses can close this one; back presses
        // are tracked in onBackPressed.
        setOutSideDismiss(true)
        setBackPressEnable(true)
        M(true)
        binding.ivBtnClose.setOnClickListener {
            TrackUtils.trackCashRewardPreDialogClose(
                dialogTitle = titleText,
                btnText = StringDecoder.decode("", ""),
                actionBtnText = descText
            )
            listener(false)
            dismiss()
        }
        // The tracked label is read at click time, so it is whatever onViewCreated left on the
        // button.
        binding.tvBtnConfirm.setOnClickListener {
            TrackUtils.trackCashRewardPreDialogClose(
                dialogTitle = titleText,
                btnText = binding.tvBtnConfirm.text.toString(),
                actionBtnText = descText
            )
            listener(true)
            dismiss()
        }
        // Tapping the background animation counts as a close, with the same tracking and false
        // result as the close button.
        binding.lavBackground.setOnClickListener {
            TrackUtils.trackCashRewardPreDialogClose(
                dialogTitle = titleText,
                btnText = StringDecoder.decode("", ""),
                actionBtnText = descText
            )
            listener(false)
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashDoubleRewardBinding.bind(contentView)
        binding.tvMoney.text = money
        // Non-NEW_USER types depend on the activity config; without one the method returns early
        // and the tips and button keep their layout text.
        if (rewardType != NewUserCashRewardType.NEW_USER) {
            val newUserCashActivityConfigEntity =
                NewUserCashActivityMgr.instance.getConfig()
                    ?: return
            binding.tvTips.text = StringDecoder.decode("", "")
            // For example, a target of 5 with 3 done leaves 2, which is placed between two fixed
            // text pieces below.
            val completeTaskRemainCount =
                newUserCashActivityConfigEntity.taskTargetNum - newUserCashActivityConfigEntity.userCompleteTaskNum
            // When the count is zero or below, the target is met, so the remaining-tasks line
            // stays hidden as laid out and the button keeps its layout text.
            if (completeTaskRemainCount <= 0) {
                // 已经完成了
                return
            }
            binding.tvBtnConfirm.text = StringDecoder.decode("", "")
            binding.tvRemainTemplateMakeTips.visibility = View.VISIBLE
            binding.tvRemainTemplateMakeTips.text =
                "${StringDecoder.decode("", "")}$completeTaskRemainCount${StringDecoder.decode("", "")}"
        } else {
            binding.tvBtnConfirm.text = StringDecoder.decode("", "")
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).build()
    }

    override fun onBeforeShow(): Boolean {
        TrackUtils.trackCashRewardPreDialogView(titleText, descText)
        binding.lavBackground.playAnimation()
        return super.onBeforeShow()
    }

    /**
     * A back press is tracked as a close, but listener is not called here.
     */
    override fun onBackPressed(): Boolean {
        TrackUtils.trackCashRewardPreDialogClose(
            dialogTitle = titleText,
            btnText = StringDecoder.decode("", ""),
            actionBtnText = descText
        )
        return super.onBackPressed()
    }

}
