/*
 * Hides the given image view once an animation it listens to ends. Start, cancel and repeat events
 * are ignored.
 */
package com.quaronia.finevideo.ui.activity

import android.animation.Animator
import android.view.View
import android.widget.ImageView

class CheckOutOfTrialModeAnimatorListener(private val view: ImageView) : Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        // GONE, unlike INVISIBLE, also removes the view from layout so it takes no space.
        view.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
