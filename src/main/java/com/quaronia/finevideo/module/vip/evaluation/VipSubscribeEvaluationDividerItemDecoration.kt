/*
 * Reserves a fixed gap under every item and paints a filled bar of the given color into that gap.
 * The bar is inset 16 dp from each padded side of the list, so the items look separated by lines.
 */
package com.quaronia.finevideo.module.vip.evaluation

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import unnamed.dp

class VipSubscribeEvaluationDividerItemDecoration(
    private val dividerHeight: Int,
    private val dividerColor: Int
) :
    RecyclerView.ItemDecoration() {
    private val dividerPaint: Paint = Paint()
    init {
        dividerPaint.color = dividerColor
        dividerPaint.style = Paint.Style.FILL
    }

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // This space is added under every item, including the last, so the last row also gets
        // bottom space even though no bar is drawn there.
        outRect.bottom = dividerHeight
    }

    override fun onDraw(
        canvas: Canvas, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDraw(canvas, parent, state)
        val left = parent.paddingLeft + 16.dp(parent.context)
        val right = parent.width - parent.paddingRight - 16.dp(parent.context)
        val childCount = parent.childCount
        // The loop stops before the last attached child, so 5 visible children get 4 bars. Each
        // bar starts below the child's bottom margin.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight
            val right = right.toFloat()
            val bottom1 = bottom.toFloat()
            canvas.drawRect(left.toFloat(), top.toFloat(), right, bottom1, dividerPaint)
        }
    }
}
