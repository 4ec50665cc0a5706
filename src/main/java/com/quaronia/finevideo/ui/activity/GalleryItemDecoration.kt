/*
 * Spaces out items of an auto-polling horizontal list. Every item gets a 15 dp right gap, and the
 * child at attached index 0 also gets a 6 dp left gap.
 */
package com.quaronia.finevideo.ui.activity

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.ui.widget.AutoPollRecyclerView
import unnamed.DensityUtil

class GalleryItemDecoration(private val recyclerView: AutoPollRecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // 第一张左边留间距
        if (parent.indexOfChild(view) == 0) {
            // indexOfChild gives the position among currently attached views, not the adapter
            // position.
            outRect.left = DensityUtil.dpIntToPx(6, recyclerView.context)
        }
        // 右边留间距
        outRect.right = DensityUtil.dpIntToPx(15, recyclerView.context)
    }

}
