/*
 * Fades views in and out as a StateLayout changes state. The first LOADING change for a container
 * other than the remembered one skips animation, shows the view through StateAnimator.onChange and
 * remembers that container. Every other change runs the default change and then fades the state
 * view in from transparent. On restore, the outgoing view fades out, and FadeEndListener runs the
 * default restore only when that fade ends.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status
import java.lang.ref.WeakReference

/**
 * [com.drake.statelayout.StateLayout] 的淡入淡出状态切换动画.
 */
open class FadeStateAnimator(var duration: Long = 400L) : StateAnimator {

    private var containerRef: WeakReference<StateLayout?> = WeakReference(null)

    override fun onChange(container: StateLayout, state: View, status: Status, tag: Any?) {
        if (container != containerRef.get() && status == Status.LOADING) {
            containerRef = WeakReference(container)
            // 首次加载直接显示, 不做动画
            StateAnimator.onChange(container, state, status, tag)
        } else {
            super.onChange(container, state, status, tag)
            state.alpha = 0f
            // Clearing the listener stops a FadeEndListener left on this view by an earlier
            // fade-out from firing at the end of this fade-in.
            state.animate().setDuration(duration).alpha(1f).setListener(null).start()
        }
    }

    override fun onRestore(container: StateLayout, state: View, status: Status, tag: Any?) {
        if (container != containerRef.get() && status == Status.LOADING) {
            super.onRestore(container, state, status, tag)
        } else {
            state.animate().setDuration(duration).alpha(0f)
                .setListener(FadeEndListener(container, state, status, tag)).start()
        }
    }

    class FadeEndListener(
        private val layout: StateLayout,
        private val view: View,
        private val status: Status,
        private val tag: Any?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            StateAnimator.onRestore(layout, view, status, tag)
        }
    }
}
