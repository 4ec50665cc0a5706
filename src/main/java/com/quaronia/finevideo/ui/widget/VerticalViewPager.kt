/*
 * Turns a horizontal ViewPager into a vertical one. Each touch event's coordinates are swapped and
 * rescaled before the base class sees them. The page transformer cancels the sideways slide and
 * moves pages vertically instead. startGuideHint drives a fake drag from an animator, and
 * stopGuideHint cancels the animator and ends any fake drag still running.
 */
package com.quaronia.finevideo.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

/** A ViewPager that pages vertically; startGuideHint nudges the page up and back to show that it can be swiped. */
class VerticalViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var hintAnimator: ValueAnimator? = null

    init {
        overScrollMode = OVER_SCROLL_NEVER
        setPageTransformer(false) { page: View, position: Float ->
            page.translationX = page.width * -position
            // Pages more than one position away are hidden rather than offset.
            page.translationY = if (position in -1f..1f) page.height * position else 0f
            page.alpha = if (position in -1f..1f) 1f else 0f
        }
    }

    /**
     * Maps y onto x across the view's proportions and x onto y; applying it twice gives back the
     * original point, which onInterceptTouchEvent relies on to restore the event.
     */
    private fun swapXY(event: MotionEvent): MotionEvent {
        event.setLocation(event.y / height * width, event.x / width * height)
        return event
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val intercepted = super.onInterceptTouchEvent(swapXY(ev))
        swapXY(ev)
        return intercepted
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean = super.onTouchEvent(swapXY(ev))

    fun startGuideHint() {
        stopGuideHint()
        if (!beginFakeDrag()) return
        var last = 0f
        // The value runs from 0 to a quarter of the height and back, and fakeDragBy gets only the
        // change since the previous frame. repeatCount 1 plays the nudge twice.
        hintAnimator = ValueAnimator.ofFloat(0f, -height / 4f, 0f).apply {
            duration = 1500L
            repeatCount = 1
            addUpdateListener {
                val value = it.animatedValue as Float
                if (isFakeDragging) fakeDragBy(value - last)
                last = value
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (isFakeDragging) endFakeDrag()
                }
            })
            start()
        }
    }

    fun stopGuideHint() {
        hintAnimator?.cancel()
        hintAnimator = null
        if (isFakeDragging) endFakeDrag()
    }
}
