/*
 * Sets left spacing for plan list items: 16 dp before the child at attached index 0 and 10.5 dp
 * before every other child.
 */
package com.quaronia.finevideo.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtil

class PlanItemDecoration(private val recyclerView: RecyclerView, private val activity: VipActivity) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // The base call zeroes all four edges, so only the left offset ends up non-zero.
        super.getItemOffsets(outRect, view, parent, state)
        if (recyclerView.indexOfChild(view) != 0) {
            // 不是第一个的格子设一个左边的间距
            outRect.left = DensityUtil.dpToPx(10.5f, activity)

        } else {
            outRect.left = DensityUtil.dpIntToPx(16, activity)
        }

    }

}
