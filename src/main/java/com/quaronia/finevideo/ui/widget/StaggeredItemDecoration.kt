/*
 * Spaces a staggered grid by column. The first column gets leftSpacing outside and spacing inside,
 * and other columns get spacing inside and rightSpacing outside. Every item gets topSpacing above
 * it and bottomOffset below it.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredItemDecoration(
    private val topSpacing: Int,
    private val leftSpacing: Int,
    private val rightSpacing: Int
) : RecyclerView.ItemDecoration() {
    private var spacing = topSpacing / 2
    private var bottomOffset = 0

    fun setSpacing(spacing: Int) {
        this.spacing = spacing
    }

    fun setBottomOffset(bottomOffset: Int) {
        this.bottomOffset = bottomOffset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // Views without staggered params, and full-span items, count as the first column; a
        // full-span item gets leftSpacing and rightSpacing on its two edges.
        val firstColumn = params == null || params.isFullSpan || params.spanIndex == 0
        outRect.left = if (firstColumn) leftSpacing else spacing
        outRect.right = if (firstColumn && params?.isFullSpan != true) spacing else rightSpacing
        outRect.top = topSpacing
        outRect.bottom = bottomOffset
    }
}
