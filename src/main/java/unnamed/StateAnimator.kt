/*
 * Default StateLayout animator: it adds a state view when the view has no parent and removes it on
 * restore. The companion object is a ready-made instance.
 */
package unnamed

import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status

interface StateAnimator {
    fun onChange(container: StateLayout, state: View, status: Status, tag: Any?) {
        if (state.parent == null) container.addView(state)
    }

    fun onRestore(container: StateLayout, state: View, status: Status, tag: Any?) {
        container.removeView(state)
    }

    companion object : StateAnimator
}
