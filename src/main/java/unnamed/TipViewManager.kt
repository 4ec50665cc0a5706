/*
 * Shows small floating text tips as windows on the current top activity and removes them by tag.
 * TipViewFactory builds the window parameters and a rounded, translucent text view. TipViewManager
 * adds the view through the activity's window manager and stores the view with that manager under
 * its tag. Showing under a tag first removes any tip already held there, so each tag has at most
 * one tip on screen.
 */
package unnamed

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils

object TipViewFactory {
    fun createLayoutParams(context: Context?) = WindowManager.LayoutParams().apply {
        format = PixelFormat.TRANSPARENT
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        gravity = Gravity.CENTER
        windowAnimations = 0
        // The tip takes no focus and no touches, so taps pass through to the activity beneath.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        type = WindowManager.LayoutParams.TYPE_APPLICATION
    }

    fun createParams(context: Context?) = createLayoutParams(context)

    fun createTipView(layoutInflater: LayoutInflater, tip: CharSequence? = null): View =
        TextView(layoutInflater.context).apply {
            text = tip
            setTextColor(0xFFFFFFFF.toInt())
            val pad = DensityUtil.dp2px(12, context)
            setPadding(pad, pad / 2, pad, pad / 2)
            background = GradientDrawable().apply {
                cornerRadius = pad.toFloat()
                setColor(0xB3000000.toInt())
            }
        }

    fun createView(layoutInflater: LayoutInflater, tip: CharSequence? = null) = createTipView(layoutInflater, tip)
    fun inflate(layoutInflater: LayoutInflater, tip: CharSequence? = null) = createTipView(layoutInflater, tip)
    fun createCenterTipView(layoutInflater: LayoutInflater, tip: CharSequence? = null) = createTipView(layoutInflater, tip)
}

object TipViewManager {
    /**
     * Each tag maps to its view and the window manager that added it, so removal goes through that
     * same manager even after the top activity changes.
     */
    private val views = HashMap<String, Pair<View, WindowManager>>()

    fun show(tag: String, view: View, params: WindowManager.LayoutParams) {
        // Clearing the tag first keeps one tip per tag. Without it, the old window would stay on
        // screen with no entry left to remove it.
        dismiss(tag)
        val activity = ActivityUtils.getTopActivity() ?: return
        // A finishing activity gets no tip, and nothing is recorded for the tag.
        if (activity.isFinishing) return
        try {
            activity.windowManager.addView(view, params)
            // The tip is recorded only after addView succeeds, so dismiss never removes a view
            // that was not added.
            views[tag] = view to activity.windowManager
        } catch (e: Exception) {
            Logger.w(tag, e.toString())
        }
    }

    fun showView(localId: String, view: View, layoutParams: WindowManager.LayoutParams) = show(localId, view, layoutParams)
    fun add(tag: String, view: View, params: WindowManager.LayoutParams) = show(tag, view, params)
    fun addView(tag: String, view: View, params: WindowManager.LayoutParams) = show(tag, view, params)

    fun showSide(tips: CharSequence?, tag: String) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val params = TipViewFactory.createLayoutParams(activity).apply {
            gravity = Gravity.TOP or Gravity.START
            // Places the tip 16 dp from the left edge and 80 dp from the top, measured from the
            // top-start corner that the gravity sets.
            x = DensityUtil.dp2px(16, activity)
            y = DensityUtil.dp2px(80, activity)
        }
        show(tag, TipViewFactory.createTipView(LayoutInflater.from(activity), tips), params)
    }

    fun showSideTip(tips: CharSequence?, tag: String) = showSide(tips, tag)

    fun dismiss(tag: String) {
        // An unknown tag returns at once. The entry leaves the map before the view is removed, so
        // a failed removal cannot leave a stale entry.
        val (view, windowManager) = views.remove(tag) ?: return
        try {
            windowManager.removeViewImmediate(view)
        } catch (e: Exception) {
            Logger.w(tag, e.toString())
        }
    }

    fun remove(tag: String) = dismiss(tag)
    fun removeView(tag: String) = dismiss(tag)
}

object FloatWindowHelper {
    fun show(context: Context) {}
}

typealias HoverHelper = TipViewManager
typealias AdTipManager = TipViewManager
typealias FloatTipManager = TipViewManager
typealias FloatingTipManager = TipViewManager
typealias TipManager = TipViewManager
typealias AdTipViewHelper = TipViewFactory
typealias FloatingViewFactory = TipViewFactory
