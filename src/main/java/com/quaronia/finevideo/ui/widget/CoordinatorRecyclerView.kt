/*
 * Intercepts vertical drags before the list handles them and decides on each move whether the
 * finger drives the header or the list. The host has to keep the header's range and offset copied
 * in through setMaxParentScrollRange and setCurrentParenScrollY, because every decision reads only
 * those copies. Once the header takes a drag, the list gets a single ACTION_CANCEL. Every later
 * move of that gesture goes to onScroll, and lifting the finger reports onScrollEnd.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A list under a sliding header (CoordinatorLinearLayout): a drag up while the header is still open, or a drag
 * down from the top of the list while it is shut, moves the header instead of the list.
 */
class CoordinatorRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    abstract class OnCoordinatorListener {
        abstract fun onScroll(x1: Float, x2: Float, parentScrollY: Int)
        abstract fun onTap(x: Int, y: Int)
        abstract fun onScrollEnd(parentScrollY: Int)
    }

    private var listener: OnCoordinatorListener? = null
    /**
     * Header range and current header offset, both supplied by the host; the drag decision
     * compares against these numbers.
     */
    private var maxParentScrollRange = 0
    private var parentScrollY = 0
    private var expand = true
    private var lastY = 0f
    private var coordinating = false

    fun setOnCoordinatorListener(listener: OnCoordinatorListener) {
        this.listener = listener
    }

    fun setMaxParentScrollRange(range: Int) {
        maxParentScrollRange = range
    }

    fun setCurrentParenScrollY(y: Int) {
        parentScrollY = y
    }

    fun setExpand(isExpand: Boolean) {
        expand = isExpand
    }

    fun resetScroll() {
        coordinating = false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.rawY
                coordinating = false
            }
            MotionEvent.ACTION_MOVE -> {
                // A positive dy means the finger moved up. Example: lastY 500 and rawY 480 give dy
                // 20, which moves the header while parentScrollY is still below the range.
                val dy = lastY - ev.rawY
                val moveHeader = (dy > 0 && parentScrollY < maxParentScrollRange) ||
                    (dy < 0 && parentScrollY > 0 && !canScrollVertically(-1))
                // Once taken, the whole gesture stays with the header even if the finger reverses.
                if (moveHeader || coordinating) {
                    if (!coordinating) {
                        coordinating = true
                        // The list gets a cancel copy of the event so its own scrolling and
                        // pressed state stop before the header takes over; the copy is recycled
                        // afterwards.
                        val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
                        super.dispatchTouchEvent(cancel)
                        cancel.recycle()
                    }
                    listener?.onScroll(lastY, ev.rawY, parentScrollY)
                    lastY = ev.rawY
                    return true
                }
                lastY = ev.rawY
            }
            // Only a taken-over drag is consumed here; otherwise the list receives the up or
            // cancel as usual.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (coordinating) {
                coordinating = false
                listener?.onScrollEnd(parentScrollY)
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
