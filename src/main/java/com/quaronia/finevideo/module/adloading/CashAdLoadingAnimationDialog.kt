/*
 * Shows a popup with a progress bar that animates up to the bar's maximum while the popup is
 * visible. onBeforeShow starts the animation, so binding must already be set by onViewCreated.
 * Each frame is written to the bar through updateProgress. With autoDismiss the run lasts
 * DURATION_SHORT and then closes the popup through finishLoading; otherwise the caller has to call
 * finishLoading itself.
 */
package com.quaronia.finevideo.module.adloading

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogCashAdLoadingAnimationBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes

/**
 * Description: 带广告进度加载动效的弹窗
 **/
class CashAdLoadingAnimationDialog(
    context: Context,
    val autoDismiss: Boolean = false,
    var autoDismissListener: (() -> Unit)? = null
) : BasePopupWindow(context) {

    companion object {
        const val DURATION_SHORT = 1000L // 自动关闭时的动效时长
        const val DURATION_LONG = 5000L  // 不自动关闭时的动效时长

        /**
         * The cast holds because the animator is built with ValueAnimator.ofInt, so every animated
         * value is an Int.
         */
        private fun updateProgress(dialog: CashAdLoadingAnimationDialog, animation: ValueAnimator) {
            dialog.binding.pbProgress.progress = animation.animatedValue as Int
        }

    }

    /**
     * Assigned in onViewCreated; calling startProgressAnimation or finishLoading before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogCashAdLoadingAnimationBinding

    private var animator: ValueAnimator? = null

    /**
     * Outside taps and the back key are disabled, so only finishLoading or a direct dismiss call
     * closes the popup.
     */
    init {
        setContentView(createPopupById(R.layout.dialog_cash_ad_loading_animation))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
    }

    override fun onBeforeShow(): Boolean {
        startProgressAnimation()
        return super.onBeforeShow()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogCashAdLoadingAnimationBinding.bind(contentView)
    }

    override fun onDismiss() {
        super.onDismiss()
        animator?.cancel()
        animator = null
    }

    /**
     * 关闭弹窗并触发 [autoDismissListener] 回调；complete=true 时先将进度条填满
     */
    fun finishLoading(complete: Boolean = false) {
        animator?.cancel()
        if (complete) {
            binding.pbProgress.progress = binding.pbProgress.max
        }
        dismiss()
        // The listener runs after dismiss and is then cleared, so a repeated finishLoading call
        // does not fire it again.
        autoDismissListener?.invoke()
        autoDismissListener = null
    }


    fun startProgressAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofInt(1000, binding.pbProgress.max).apply {
            // For example, autoDismiss=true gives a 1000 ms run that then dismisses the popup;
            // false gives 5000 ms, after which the bar stays full until finishLoading.
            duration = if (autoDismiss) DURATION_SHORT else DURATION_LONG
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                updateProgress(this@CashAdLoadingAnimationDialog, animation)
            }
            // 监听动画结束，自动触发 dismiss
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (autoDismiss) {
                        finishLoading()
                    }
                }

                override fun onAnimationStart(animation: Animator) = Unit
                // Cancellation is ignored here; only onAnimationEnd can trigger the automatic
                // close.
                override fun onAnimationCancel(animation: Animator) = Unit
                override fun onAnimationRepeat(animation: Animator) = Unit
            })
        }
        animator?.start()
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create()
            .withConfig(AnimationRes.DEFAULT_SHOW)
            .toAnimation()
    }

}
