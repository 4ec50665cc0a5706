package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Grid spacing: [edge] at the left and right sides, [horizontal] between columns, [vertical] between rows, [top] above the first row. */
class GirdItemDecoration(
    private val edge: Int,
    private val horizontal: Int,
    private val vertical: Int,
    private val top: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val column = position % spanCount
        val each = (edge * 2 + horizontal * (spanCount - 1)) / spanCount
        outRect.left = edge + column * (horizontal - each)
        outRect.right = each - outRect.left
        outRect.top = if (position < spanCount) top else vertical
    }
}
