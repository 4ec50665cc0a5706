/*
 * Tracks the soft keyboard's height by listening to global layout changes of the activity's decor
 * view. Each change in height is reported, with the current orientation, to one observer. start
 * attaches the listener; close detaches it and drops the observer.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(height: Int, orientation: Int)
}

class KeyboardHeightProvider(private val activity: Activity) {
    private var observer: KeyboardHeightObserver? = null
    private var lastHeight = -1
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val root = activity.window.decorView
        val frame = Rect()
        root.getWindowVisibleDisplayFrame(frame)
        // The height is the part of the root view below the visible frame, floored at 0. For
        // example, a 2000 px root whose frame ends at 1200 gives 800.
        val height = (root.rootView.height - frame.bottom).coerceAtLeast(0)
        // Comparing with lastHeight, which starts at -1, makes the first layout always report,
        // even a height of 0.
        if (height != lastHeight) {
            lastHeight = height
            observer?.onKeyboardHeightChanged(height, activity.resources.configuration.orientation)
        }
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun close() {
        observer = null
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }
}
