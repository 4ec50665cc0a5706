package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A column whose first child (the header) slides away as the list below it is dragged up and comes back as it
 * is dragged down; the list takes the height the header leaves. When a drag ends the header settles open or shut.
 */
class CoordinatorLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnScrollListener {
        fun onScrollReset()
        fun onExpandChanged(isExpand: Boolean)
        fun onScroll(y: Int)
    }

    private var listener: OnScrollListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnScrollListener(listener: OnScrollListener) {
        this.listener = listener
    }

    private fun range() = if (childCount > 0) getChildAt(0).measuredHeight else 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount < 2) return
        var others = 0
        for (i in 1 until childCount - 1) others += getChildAt(i).measuredHeight
        val last = getChildAt(childCount - 1)
        last.measure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec((measuredHeight - others).coerceAtLeast(0), MeasureSpec.EXACTLY)
        )
    }

    fun onChildScroll(x1: Float, x2: Float, parentScrollY: Int) {
        scrollTo(0, (parentScrollY + (x1 - x2)).toInt().coerceIn(0, range()))
        listener?.onScroll(scrollY)
    }

    fun onChildScrollEnd(parentScrollY: Int) {
        setExpanded(parentScrollY < range() / 2, false)
    }

    fun setExpanded(expand: Boolean) = setExpanded(expand, true)

    private fun setExpanded(expand: Boolean, reset: Boolean) {
        scrollTo(0, if (expand) 0 else range())
        listener?.onScroll(scrollY)
        listener?.onExpandChanged(expand)
        if (reset) listener?.onScrollReset()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (scrollY > range()) scrollTo(0, range())
    }
}
