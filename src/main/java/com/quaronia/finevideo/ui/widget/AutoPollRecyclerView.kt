/*
 * Drives the scroll with a Runnable that reposts itself on the view's queue every 16 ms. The speed
 * fields are read on each tick, so setScrollSpeed takes effect without a restart.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A RecyclerView that, once [startPoll] is called, scrolls by the speed set with [setScrollSpeed] on every frame. */
class AutoPollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var speedX = 0
    private var speedY = 0

    private val poll = object : Runnable {
        override fun run() {
            scrollBy(speedX, speedY)
            postDelayed(this, FRAME_MILLIS)
        }
    }

    fun setScrollSpeed(dx: Int, dy: Int) {
        speedX = dx
        speedY = dy
    }

    fun startPoll() {
        // Removing first keeps repeated calls from running two loops at double speed.
        removeCallbacks(poll)
        postDelayed(poll, FRAME_MILLIS)
    }

    override fun onDetachedFromWindow() {
        // Stops the loop when the view leaves the window.
        removeCallbacks(poll)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FRAME_MILLIS = 16L
    }
}
