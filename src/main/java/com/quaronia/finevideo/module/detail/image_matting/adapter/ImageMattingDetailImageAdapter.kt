/*
 * Binds the list of video covers on the matting detail screen. Each row shows a cover with rounded
 * corners and a VIP tag when the item is locked. Only the row at selectedPosition shows the
 * selection mask. Callers set the selection together with a new data batch through updateData, or
 * alone through setSelectedPosition, which redraws only the rows whose mask changes.
 */
package com.quaronia.finevideo.module.detail.image_matting.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.GlideImageLoader
import java.util.ArrayList

/**
 * @Description 抠图详情图片Adapter
 */
class ImageMattingDetailImageAdapter :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_image_matting_detail_image, ArrayList()) {

    /**
     * 当前选中的图片索引
     */
    @JvmField
    var selectedPosition: Int = -1

    /**
     * The position is stored before the list changes, so rows bound by the refresh already see the
     * new selection. With append, existing rows stay and the new data goes after them.
     */
    fun updateData(data: List<VideoItem>, position: Int, append: Boolean = false) {
        selectedPosition = position
        if (append)
            addData(data)
        else
            setNewData(data)
    }

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val position = holder.layoutPosition
        // Only the first row shows the leading spacer; every later row hides it with setGone.
        if (position == 0) {
            holder.setGone(R.id.space_first, false)
        } else {
            holder.setGone(R.id.space_first, true)
        }

        // The check uses layoutPosition, so an item keeps its mask only while it sits at the
        // selected index.
        holder.setVisible(R.id.iv_selected_mask, selectedPosition == position)

        val coverImageView = holder.getView<ImageView>(R.id.iv_image)
        GlideImageLoader.loadWebpWithRadius(
            holder.itemView.context,
            item.coverUrl,
            coverImageView,
            8
        )

        // lockType 2 and lockType 4 both show the VIP tag; any other value hides it.
        val isVip = item.lockType == 2 || item.lockType == 4
        holder.setVisible(R.id.iv_vip_tag, isVip)

        val newParamsWidth = if (item.videoType == 2) {
            // videoType 为 2 的条目宽度置 0，不占位
            0
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The width is set on every bind because a recycled view keeps the width of the item it
        // showed before.
        holder.itemView.updateLayoutParams {
            width = newParamsWidth
        }
    }

    fun setSelectedPosition(position: Int) {
        // Example of an out-of-range call: with itemCount 5, row 2 selected and position -1, the
        // selection becomes -1 and only row 2 is redrawn. If no valid row was selected, nothing
        // changes.
        if (position < 0 ||position > itemCount - 1) {
            // 越界时取消原有选中项
            val lastSelectedPosition = selectedPosition
            if (lastSelectedPosition >= 0 && lastSelectedPosition < itemCount) {
                selectedPosition = position
                notifyItemChanged(lastSelectedPosition)
            }
            return
        }
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        // The rows are redrawn only when the index moves, which clears the old mask and shows the
        // new one.
        if (lastSelectedPosition != selectedPosition) {
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }

}
