/*
 * Shows a popup after a doubled sign-in reward: it fills in the reward and day amounts, counts the
 * total prize pool up to signConfig.signMoney, and picks one of three layouts by
 * signConfig.signDay. The bottom button, the close button and a back press are each tracked with
 * sourceTag and popupSource; the two buttons then dismiss the popup. On dismiss the animator is
 * cancelled and signConfig is posted to the activity's MainVM. binding is only set in
 * onViewCreated, so the animator's listener and startPrizePoolAnimation depend on that having run.
 */
package com.quaronia.finevideo.module.sign

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSignDoubleRewardBinding
import com.quaronia.finevideo.module.main.main.vm.MainVM
import com.quaronia.finevideo.module.sign.bean.SignConfig
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.DensityUtil
import unnamed.SignManager
import unnamed.VideoEffectTracker

/**
 * reward is parsed as a float for the count-up and also formatted into the congratulation text.
 */
class SignDoubleRewardDialog(
    val activity: FragmentActivity,
    val popupSource: String,
    val reward: String,
    private val signConfig: SignConfig
) :
    BasePopupWindow(activity) {
    private lateinit var binding: DialogSignDoubleRewardBinding
    /**
     * Passed as the tag to all three tracking calls.
     */
    private var sourceTag: String = ""

    // Declared before init: setting the content view already runs onViewCreated, which starts this animator
    private val prizePoolAnimator: ValueAnimator by lazy {
        // Has no values until startPrizePoolAnimation sets them; each frame writes animatedValue
        // into the prize pool text.
        ValueAnimator().apply {
            duration = 1000
            addUpdateListener {
                binding.tvTotalPrizePool.text = String.format(
                    "", it.animatedValue
                )
            }
        }
    }

    init {

        contentView = createPopupById(R.layout.dialog_sign_double_reward)
        setOutSideDismiss(true)
        setBackPressEnable(true)
        M(true)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Must be bound before any listener or the animation below touches a view.
        binding = DialogSignDoubleRewardBinding.bind(contentView)
        binding.flBtnBottomBtn.setOnClickListener {
            VideoEffectTracker.trackPopupClick(
                sourceTag,
                "",
                popupSource
            )
            dismiss()
        }

        binding.ivBtnClose.setOnClickListener {
            VideoEffectTracker.trackPopupClick(
                sourceTag,
                "",
                popupSource
            )
            dismiss()
        }
        binding.tvCongratulation.text = String.format("", reward)

        // The count-up starts before the day amounts and groups are set.
        startPrizePoolAnimation()

        binding.tvMoneyRight.text = SignManager.getDayValue(7, signConfig)
        binding.tvMoneySeventh.text = SignManager.getDayValue(7, signConfig)

        // Days 0 to 5 show the next day, so signDay 3 labels day 4 with getNextDayValue(3). Day 7
        // swaps in the seventh-day group. Day 6, and any value above 7, takes the inner else
        // branch.
        if (signConfig.signDay < 6) {
            binding.tvPbLeft.text = String.format("", signConfig.signDay + 1)
            binding.tvMoneyLeft.text = SignManager.getNextDayValue(signConfig.signDay)
            binding.tvMoneyRight.text = SignManager.getDayValue(7, signConfig)
        } else {

            binding.groupRedpacketLeft.visibility = View.GONE
            if (signConfig.signDay == 7) {
                binding.groupPb.visibility = View.GONE
                binding.groupRedpacketRight.visibility = View.GONE
                binding.groupRedpacketSeventh.visibility = View.VISIBLE
            } else {
                (binding.ivBgRedpacketRight.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Moves the right red packet over so it fills the space left by the hidden
                    // left group.
                    marginEnd = DensityUtil.dp2px(116, activity)
                }.let {
                    binding.ivBgRedpacketRight.layoutParams = it
                }
                binding.pbSign.progress = 4

                (binding.ivIndicator.layoutParams as ConstraintLayout.LayoutParams).apply {
                    marginStart = DensityUtil.dp2px(46, activity)
                }.let {
                    binding.ivIndicator.layoutParams = it
                }
            }
        }

    }

    fun startPrizePoolAnimation() {
        try {
            // With signMoney "10.5" and reward "2", the text starts at 8.5 and animates to 10.5
            // over 1000 ms.
            val finalTotalPrizePool = signConfig.signMoney.toFloat()
            val prePrizePool: Float = (finalTotalPrizePool - reward.toFloat())
            // Cancelling first stops an earlier run from writing over the new start value.
            prizePoolAnimator.cancel()
            binding.tvTotalPrizePool.text = prePrizePool.toString()
            prizePoolAnimator.setFloatValues(prePrizePool, finalTotalPrizePool)

            prizePoolAnimator.start()
        } catch (e: NumberFormatException) {
            ToastUtils.showShort("")
        }

    }

    override fun onBackPressed(): Boolean {
        VideoEffectTracker.trackPopupBackPressed(
            sourceTag,
            popupSource
        )
        return super.onBackPressed()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the listener from writing to the binding after dismissal.
        prizePoolAnimator.cancel()
        // Scoped to the activity, so this returns the MainVM shared with other users in that
        // activity; the factory is only used if none exists yet.
        ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory()).get(MainVM::class.java)
            .postSignConfig(signConfig)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.newBuilder().withConfig(AnimationRes.DEFAULT_SHOW)
            .toShowAnimation()
    }
}
