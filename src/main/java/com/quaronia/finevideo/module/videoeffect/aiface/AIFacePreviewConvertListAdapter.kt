/*
 * Shows a list of image sources as center-cropped bitmaps and draws a border on the selected row
 * only. The selection starts at the first row. Moving it redraws just the old and new rows, so the
 * border shifts without rebinding the whole list.
 */
package com.quaronia.finevideo.module.videoeffect.aiface

import android.view.View

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemAiFacePreviewBinding

class AIFacePreviewConvertListAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_face_preview) {
    private var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val binding = ItemAiFacePreviewBinding.bind(holder.itemView)
        binding.viewSelectBorder.visibility =
            if (holder.adapterPosition == selectedPosition) View.VISIBLE else View.GONE
        Glide.with(binding.ivImg).asBitmap().load(item)
            .centerCrop()
            .dontAnimate()
            .into(binding.ivImg)
    }

    fun setSelectedPosition(position: Int) {
        // Returning early on an unchanged position avoids redrawing the same row twice.
        if (position == selectedPosition) return
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
    }
}
