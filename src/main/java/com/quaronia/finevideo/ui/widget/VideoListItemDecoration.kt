/*
 * Spaces a two-column grid. The first-span item gets leftSpacing plus offset outside and edgeSpace
 * inside, and any other item gets edgeSpace inside and rightSpacing plus offset outside.
 * topSpacing and bottomSpacing apply to every item.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class VideoListItemDecoration(
    private val topSpacing: Int,
    private val leftSpacing: Int,
    private val rightSpacing: Int
) : RecyclerView.ItemDecoration() {
    private var bottomSpacing = 0
    /**
     * Defaults to half the top spacing. Example: topSpacing 20 gives 10 on each inner side, so the
     * columns sit 20 apart.
     */
    private var edgeSpace = topSpacing / 2
    private var offset = 0

    fun setBottomSpacing(bottomSpacing: Int) {
        this.bottomSpacing = bottomSpacing
    }

    fun setEdgeSpace(edgeSpace: Int) {
        this.edgeSpace = edgeSpace
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        // Views without grid params are treated as the first span.
        val firstColumn = params == null || params.spanIndex == 0
        outRect.left = if (firstColumn) leftSpacing + offset else edgeSpace
        outRect.right = if (firstColumn) edgeSpace else rightSpacing + offset
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
