/*
 * Binds a horizontal-style list of local face images where position 0 is a fixed picker entry and
 * every later position is a user face loaded as a circle. Each bind reads the selectedPosition and
 * deleteMode fields, so changing either is followed by a notify call that rebinds rows. Taps on
 * the remove icon are reported through the adapter's child click listener.
 */
package com.quaronia.finevideo.module.detail.face.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import unnamed.GlideImageLoader
import unnamed.LocalFaceItem

class SelectedLocalFaceAdapter(data: MutableList<LocalFaceItem>) :
    BaseQuickAdapter<LocalFaceItem, BaseViewHolder>(R.layout.item_selected_local_face, data) {
    //是否处于删除模式
    @JvmField
    var deleteMode = false
    @JvmField
    var selectedPosition: Int = 1

    override fun convert(helper: BaseViewHolder, item: LocalFaceItem) {
        val itemPosition = helper.adapterPosition
        // Position 0 never shows the selection mask, even if selectedPosition were 0.
        val selected = itemPosition > 0 && selectedPosition == itemPosition
        if (itemPosition == 0) {
            helper.setImageResource(R.id.iv_local_face, R.mipmap.ic_face_select_material)
        } else {
            val view: ImageView = helper.getView(R.id.iv_local_face)
            GlideImageLoader.loadCircleDefaults(
                helper.itemView.context, item.path, view
            )
        }
        helper.setVisible(R.id.iv_selected_mask, selected)
        helper.setVisible(R.id.iv_remove, deleteMode && itemPosition != 0)
        helper.addOnClickListener(R.id.iv_remove)
    }

    fun setSelectedPosition(position: Int) {
        // Only indexes 1 through itemCount - 1 are accepted; with 4 items, 0 and 4 are ignored.
        if (position <= 0 || position > itemCount - 1) {
            return
        }
        val tempPosition = selectedPosition
        selectedPosition = position
        if (tempPosition != position) {
            // Both the old and the new row are rebound so the mask moves from one to the other.
            notifyItemChanged(tempPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    fun toggleDeleteMode(open: Boolean = false) {
        // Passing true always closes delete mode, while the default false flips it, so false
        // becomes true and true becomes false.
        deleteMode = !open && !deleteMode
        notifyDataSetChanged()
    }

    fun updateEmptyState(isEmpty: Boolean) {
        if (isEmpty) setNewData(arrayListOf())
    }

    fun getSelectedItem(): LocalFaceItem? {
        val itemCount = itemCount
        // Uses the same range as setSelectedPosition, so the picker entry at 0 is never returned.
        if (selectedPosition in 1 until itemCount) {
            return getItem(selectedPosition)
        }
        return null
    }
}
