/*
 * Shows a cash reward popup that cannot be closed by outside taps or back presses. Its title and
 * action label are chosen once from the reward type and reused by every tracking call.
 * Construction inflates the layout, which binds the views through onViewCreated, and only then
 * wires the two buttons. When shown, onBeforeShow reports a view event, starts the background and
 * guide animations, rolls the amount in with a ticker and reveals the close button after a delay.
 * The close button reports a close, calls listener with false and dismisses; the receive button
 * reports and calls listener with true but leaves dismissal to the caller.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.robinhood.ticker.TickerUtils
import com.robinhood.ticker.TickerView
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.ClickGuard
import unnamed.MainHandler
import unnamed.StringDecoder
import unnamed.TrackUtils

class NewUserCashDialog(
    context: Context,
    val rewardType: NewUserCashRewardType,
    val money: String,
    // 点击领取按钮回调 true，关闭回调 false
    val listener: (Boolean) -> Unit
) : BasePopupWindow(context) {
    /**
     * Assigned in onViewCreated; reading it before the layout is set throws.
     */
    private lateinit var binding: DialogNewUserCashBinding
    private var animator: ValueAnimator? = null
    private var titleText: String = StringDecoder.decode("", "")
    private var actionText: String = ""

    init {
        // Resolved here because rewardType is needed; both texts stay fixed for the popup's
        // lifetime and go out with each tracking event.
        titleText = if (rewardType == NewUserCashRewardType.NEW_USER) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        // Reward types with no branch get an empty action label, so their tracking events carry no
        // action text.
        actionText = when (rewardType) {
            NewUserCashRewardType.NEW_USER -> StringDecoder.decode("", "")
            NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW,
            NewUserCashRewardType.HUNDRED_CASH -> StringDecoder.decode("", "")

            NewUserCashRewardType.WALLPAPER_FLOAT_BALL -> StringDecoder.decode("", "")
            NewUserCashRewardType.PUSH_DIALOG -> StringDecoder.decode("", "")
            NewUserCashRewardType.PINNED_NOTIFICATION -> StringDecoder.decode("", "")
            NewUserCashRewardType.MSG_PUSH_NOTIFICATION -> StringDecoder.decode("", "")
            else -> ""
        }
        // Must run before the listeners below, because it leads to onViewCreated, which assigns
        // binding.
        setContentView(createPopupById(R.layout.dialog_new_user_cash))
        // Outside taps and back presses are both ignored, so the two buttons are the only way out.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
        binding.ivBtnClose.setOnClickListener {
            // 防止快速重复点击
            if (ClickGuard.isRapidRepeat()) return@setOnClickListener
            animator?.cancel()
            TrackUtils.trackCashRewardPreDialogClose(
                dialogTitle = titleText,
                btnText = StringDecoder.decode("", ""),
                actionBtnText = actionText
            )
            // The caller receives false before dismiss runs, while the popup is still showing.
            listener(false)
            dismiss()
        }
        binding.ivBtnDoubleReceive.setOnClickListener {
            if (ClickGuard.isRapidRepeat()) return@setOnClickListener
            animator?.cancel()
            TrackUtils.trackCashRewardPreDialogClose(
                dialogTitle = titleText,
                btnText = StringDecoder.decode("", ""),
                actionBtnText = actionText
            )
            // Unlike the close button, this path does not dismiss; the caller, told true, decides
            // what happens to the popup.
            listener(true)
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogNewUserCashBinding.bind(contentView)
        // Giving the ticker a digit list lets the amount's digits scroll through numbers instead
        // of switching at once.
        binding.tvMoney.setCharacterLists(TickerUtils.provideNumberList())
    }

    override fun onBeforeShow(): Boolean {
        TrackUtils.trackCashRewardPreDialogView(titleText, actionText)
        binding.lavBackground.playAnimation()
        showCloseButtonDelay()
        binding.clMain.setBackgroundResource(R.mipmap.bg_new_user_cash_main_updated)
        // Duration, delay and direction are set before text, because assigning text starts the
        // roll: the amount begins moving 500 ms after show and settles 1500 ms later.
        binding.tvMoney.apply {
            animationDuration = 1500
            animationDelay = 500L
            setPreferredScrollingDirection(TickerView.ScrollingDirection.UP)
            text = money
        }
        binding.lavGuide.visibility = View.VISIBLE
        binding.lavGuide.playAnimation()
        // Returning the base result leaves the final decision to show with BasePopupWindow.
        return super.onBeforeShow()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).build()
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
    }

    /**
     * 延迟展示关闭按钮
     */
    private fun showCloseButtonDelay() =
        MainHandler.postDelayed({ binding.ivBtnClose.visibility = View.VISIBLE }, 3000)
}
