/*
 * Gives every item the same space on all four sides, so two neighbours end up twice that far
 * apart.
 */
package com.quaronia.finevideo.ui.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration(private var space: Int) : RecyclerView.ItemDecoration() {

    fun setSpacing(space: Int) {
        this.space = space
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
