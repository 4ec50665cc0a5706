/*
 * Shows a non-dismissable-by-outside-tap popup with the user's cash balance, progress towards a
 * cash withdrawal target and, when tasks remain, progress on a gift task, all taken from the
 * configuration held by NewUserCashActivityMgr. onViewCreated builds the view binding, wires the
 * click handlers and fills the views through bindConfig. If recent VIP records exist, it also
 * starts a looping ticker that shows one random record at a time. Each cycle fades and slides a
 * record in, holds it, then moves it out, until the popup is dismissed.
 */
package com.quaronia.finevideo.module.newuser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewUserCashProgressBinding
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse

import java.util.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import razerdp.basepopup.BasePopupWindow

import unnamed.AnimationLoader
import unnamed.AnimationRes2
import kotlinx.coroutines.Dispatchers
import unnamed.GlideImageLoader
import unnamed.NavigationUtils
import unnamed.StringDecoder
import unnamed.TrackUtils

class NewUserCashProgressDialog(val activity: AppCompatActivity) : BasePopupWindow(activity) {
    companion object {
        val TAG = StringDecoder.decode("", "")
    }

    /**
     * The two animators run as a pair and are reused across ticker cycles; only slideAnimator
     * carries the listener that drives the next cycle.
     */
    private var slideAnimator: ObjectAnimator? = null
    private var fadeAnimator: ObjectAnimator? = null

    init {
        setContentView(
            createPopupById(R.layout.dialog_new_user_cash_progress)
        )
        setOutSideDismiss(false)
        setBackPressEnable(true)
        M(true)
    }

    private lateinit var binding: DialogNewUserCashProgressBinding

    /**
     * Read and flipped only inside the ticker loop. It starts false, so the first completed
     * entrance leads to the hold-and-exit step.
     */
    private var toggleState = false

    private fun onBackgroundClick(view: View) {
        TrackUtils.trackEvent(TAG, StringDecoder.decode("", ""), "")
        dismiss()
    }

    private fun onGoToFinishClick(view: View) {
        TrackUtils.trackEvent(TAG, StringDecoder.decode("", ""), "")
        dismiss()
    }

    private fun onWithdrawClick(view: View) {
        TrackUtils.trackEvent(TAG, StringDecoder.decode("", ""), "")
        NavigationUtils.navigate(StringDecoder.decode("", ""), context)
    }

    private fun onQuestionClick(view: View) {
        NewUserCashRuleDialog(context).showPopupWindow()
    }

    private fun onCloseClick(view: View) {
        TrackUtils.trackEvent(TAG, StringDecoder.decode("", ""), "")
        dismiss()
    }

    /**
     * Requires onViewCreated to have run, because binding is a lateinit set there.
     */
    fun bindConfig(config: NewUserCashActivityConfig) {
        binding.tvBalance.text = config.userCashMoney.toString()
        // Once the completed task count equals the target, the gift progress block is hidden and
        // its texts and bar are left unset.
        if (config.taskTargetNum == config.userCompleteTaskNum) {
            binding.clProgressGift.visibility = View.GONE
        } else {
            binding.tvGiftMissionTitle.text = StringDecoder.decode("", "") + config.taskTargetNum + StringDecoder.decode("", "")
            binding.tvGiftProgress.text = "${config.userCompleteTaskNum}/${config.taskTargetNum}"
            binding.pbGiftProgress.max = config.taskTargetNum
            binding.pbGiftProgress.progress = config.userCompleteTaskNum
        }

        // The gap is the cash still needed. For example, taskCash 10 and userCashMoney 4 give a
        // gap of 6.0.
        val gap = config.taskCash.toFloat() - config.userCashMoney.toFloat()
        val percent = (config.userCashMoney / config.taskCash * 100).toInt()

        updateWithdrawRemain(gap)
        binding.pbWithdrawProgress.max = config.taskCash.toInt()
        binding.pbWithdrawProgress.progress = config.userCashMoney.toInt()
        updateWithdrawIndicator(percent)

        // Moves the percentage label along the withdraw bar by setting its horizontal bias. A
        // percent of 40 gives a bias of 0.4.
        val set = ConstraintSet()
        set.clone(binding.clProgressWithdraw)
        set.setHorizontalBias(binding.tvProgressWithdrawIndicator.id, percent / 100F)
        set.applyTo(binding.clProgressWithdraw)
    }

    /**
     * Colours the part of the label that lies after the first decoded marker and before the second
     * one. The colour comes from a decoded string.
     */
    private fun updateWithdrawIndicator(percent: Int) {
        val text = StringDecoder.decode("", "") + percent + "%"
        val string = StringDecoder.decode("", "")

        val indicatorText = SpannableString(text)
        indicatorText.setSpan(
            ForegroundColorSpan(
                Color.parseColor(string)
            ),
            text.indexOf(StringDecoder.decode("", "")) + 1,
            text.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvProgressWithdrawIndicator.text = indicatorText
    }

    /**
     * Formats the gap with a decoded format string, then colours a span found the same way as in
     * updateWithdrawIndicator.
     */
    private fun updateWithdrawRemain(gap: Float) {
        val text = String.format(StringDecoder.decode("", ""), gap)
        val string = StringDecoder.decode("", "")

        val indicatorText = SpannableString(text)
        indicatorText.setSpan(
            ForegroundColorSpan(
                Color.parseColor(string)
            ),
            text.indexOf(StringDecoder.decode("", "")) + 1,
            text.indexOf(StringDecoder.decode("", "")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvWithdrawRemain.text = indicatorText
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The binding must be created here, before any handler or bindConfig touches the views.
        binding = DialogNewUserCashProgressBinding.bind(contentView)
        binding.viewBg.setOnClickListener { onBackgroundClick(it) }
        binding.ivBtnGoToFinish.setOnClickListener { onGoToFinishClick(it) }
        binding.ivBtnWithdraw.setOnClickListener { onWithdrawClick(it) }
        binding.ivBtnQuestion.setOnClickListener { onQuestionClick(it) }
        binding.ivBtnClose.setOnClickListener { onCloseClick(it) }

        // With no configuration available, the views keep their layout defaults.
        NewUserCashActivityMgr.getConfig()?.let { bindConfig(it) }

        // The ticker starts only when the record list is non-null and non-empty, which keeps the
        // random index below valid.
        NewUserCashActivityMgr.recentVipRecord?.let { config ->
            if (!config.lamps.isNullOrEmpty()) {
                startVipRecordAnimator(config.lamps)
            }
        }
    }

    private fun startVipRecordAnimator(lamps: List<RecentVipRecordResponse.LampsBean>) {
        // Stops any pair that is already running before new animators replace the fields.
        fadeAnimator?.cancel()
        slideAnimator?.cancel()
        binding.clRecentVipRecord.visibility = View.VISIBLE

        // nextInt(size) picks an index from 0 to size − 1, so any record can be shown first.
        val bean = lamps[Random().nextInt(lamps.size)]
        GlideImageLoader.loadCircleWithBorder(
            context, bean.userHeadUrl, binding.ivRecentVipRecordHead, true, false
        )

        // Only the first four characters of the user name are shown.
        val formatString = bean.userName.take(4) + "" + bean.timeMinutes + StringDecoder.decode("", "")
        binding.tvRecentVipRecordContent.text = formatString

        // The height is read once and reused by every cycle, so each slide moves by exactly one
        // block height.
        val viewBlockHeight = binding.clRecentVipRecord.measuredHeight

        // Animates the property named by the decoded string from 0 to 1 over 750 ms.
        fadeAnimator = ObjectAnimator.ofFloat(binding.clRecentVipRecord, StringDecoder.decode("", ""), 0f, 1f).apply {
            duration = 750L
        }

        // The first entrance slides the block from 0 to one block height. Its end listener chains
        // every later step.
        slideAnimator = ObjectAnimator.ofFloat(binding.clRecentVipRecord, StringDecoder.decode("", ""), 0f, viewBlockHeight.toFloat()).apply {
            duration = 750L

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Cycle trace with height h: entrance 0→h. Then a 3-second hold followed by
                    // exit h→2h with fade 1→0. Then a new record with reset 0→h and fade 0→1. The
                    // work runs in the activity's lifecycle scope and only while that activity is
                    // resumed.
                    activity.lifecycleScope.launchWhenResumed {
                        fadeAnimator?.cancel()

                        // toggleState alternates between swapping in a new record and holding the current one for 3 s
                        if (toggleState) {
                            val nextBean = lamps[Random().nextInt(lamps.size)]

                            GlideImageLoader.loadCircleWithBorder(
                                activity, nextBean.userHeadUrl, binding.ivRecentVipRecordHead, true, false
                            )
                            binding.tvRecentVipRecordContent.text = nextBean.userName.take(4) + "" + nextBean.timeMinutes + StringDecoder.decode("", "")

                            // Moves the block back to its starting offset so the new record enters
                            // from the same place as the first one.
                            binding.clRecentVipRecord.translationY = 0f
                            slideAnimator?.setFloatValues(0f, viewBlockHeight.toFloat())
                            fadeAnimator?.setFloatValues(0f, 1f)
                        } else {
                            // Suspends the coroutine for the hold period, after which the code
                            // continues back on the lifecycle scope's dispatcher.
                            withContext(Dispatchers.IO) {
                                delay(3000L)
                            }
                            slideAnimator?.setFloatValues(viewBlockHeight.toFloat(), viewBlockHeight * 2f)
                            fadeAnimator?.setFloatValues(1f, 0f)
                        }

                        // Flipped before restarting, so the next end event takes the other branch.
                        toggleState = !toggleState
                        fadeAnimator?.start()
                        slideAnimator?.start()
                    }
                }
            })
        }

        // Both animators are started together for the first cycle. Later cycles restart them one
        // by one from the listener.
        AnimatorSet().apply {
            playTogether(fadeAnimator, slideAnimator)
        }.start()
    }

    override fun onBackPressed(): Boolean {
        TrackUtils.trackEvent(TAG, StringDecoder.decode("", ""), "")
        return super.onBackPressed()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Listeners are removed before cancelling. Cancelling an animator also reports its end,
        // and with the listener still attached that would launch another cycle.
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
        fadeAnimator?.cancel()
    }

    /**
     * The show and dismiss animations both come from AnimationLoader, using the SHOW and DISMISS
     * configurations.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.createAnimation().withConfig(AnimationRes2.SHOW).build()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.createAnimation().withConfig(AnimationRes2.DISMISS).build()
    }

}
