/*
 * Binds AI effect classify items into a list in which one row is highlighted as selected. Each row
 * shows a name, a preview image and a lock tag. The selectedPosition setter redraws the affected
 * rows, and convert reads that field to pick the selected or plain round background.
 */
package com.quaronia.finevideo.module.aieffect.common.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVolcengineEditTypeBinding
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import unnamed.GlideImageLoader
import unnamed.SelectableRoundDrawable

class AIEffectCommonListAdapter : BaseQuickAdapter<AIEffectClassifyInfoItem, BaseViewHolder>(
    R.layout.item_volcengine_edit_type
) {
    /**
     * Setting the same index does nothing. Otherwise both the old and new rows are refreshed, so a
     * change from 0 to 3 redraws rows 0 and 3 and only one highlight remains.
     */
    var selectedPosition = 0
        set(value) {
            if (value == field) return
            val oldPosition = field
            field = value
            notifyItemChanged(oldPosition)
            notifyItemChanged(field)
        }

    override fun convert(holder: BaseViewHolder, item: AIEffectClassifyInfoItem) {
        val itemAdapterViewBinding = ItemVolcengineEditTypeBinding.bind(holder.itemView)
        if (selectedPosition == holder.adapterPosition) {
            itemAdapterViewBinding.viewSelect.background = SelectableRoundDrawable(true)
        } else {
            itemAdapterViewBinding.viewSelect.background = SelectableRoundDrawable(false)
        }
        itemAdapterViewBinding.tvEditItemName.text = item.name
        // Row 0 shows the holder icon instead of loading a preview. Its image is cleared so that a
        // reused view does not keep an earlier row's picture.
        if (holder.adapterPosition == 0) {
            itemAdapterViewBinding.ivNotConvertHolder.visibility = View.VISIBLE
            itemAdapterViewBinding.ivPreviewHolder.setImageDrawable(null)
        } else {
            itemAdapterViewBinding.ivNotConvertHolder.visibility = View.GONE
            GlideImageLoader.loadPlaceholderImage(
                holder.itemView.context,
                item.bgUrl, itemAdapterViewBinding.ivPreviewHolder
            )
        }
        // Lock type 1 gets the watch-video tag, 2 and 4 share the VIP tag, and any other value
        // clears the tag image.
        when (item.lockType) {
            1 -> {
                itemAdapterViewBinding.ivLockTypeTag.setImageResource(R.drawable.ic_ai_effect_edit_item_lock_type_watch_video_tag)
            }

            2, 4 -> {
                itemAdapterViewBinding.ivLockTypeTag.setImageResource(R.drawable.ic_ai_effect_edit_item_lock_type_vip_tag)
            }

            else -> {
                itemAdapterViewBinding.ivLockTypeTag.setImageDrawable(null)
            }
        }

    }


}
