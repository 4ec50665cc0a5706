/*
 * Adds left spacing before plan items: 16 dp for the first child view and 10 dp for each of the
 * rest.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtil

class SubscribePlanItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // indexOfChild counts attached views, not adapter positions, so whichever item is
        // currently first in the layout gets the 16 dp.
        if (recyclerView.indexOfChild(view) == 0) {
            outRect.left = DensityUtil.dp2px(16, recyclerView.context)
        } else {
            outRect.left = DensityUtil.dp2px(10, recyclerView.context)
        }
    }
}
