/*
 * Binds the category tabs of the matting detail screen. The tab at selectedPosition gets larger
 * bold text and a visible indicator, and the other tabs are drawn plain. setSelectedPosition moves
 * the selection and redraws just the two tabs it affects.
 */
package com.quaronia.finevideo.module.detail.image_matting.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import unnamed.StringDecryptor
import java.util.ArrayList

/**
 * @Description 抠图详情页Adapter
 */
class ImageMattingDetailTabAdapter :
    BaseQuickAdapter<ImageMattingTabItem, BaseViewHolder>(R.layout.item_image_matting_detail_classify, ArrayList()) {

    /**
     * 当前选中的Tab索引
     */
    @JvmField
    var selectedPosition: Int = 0

    override fun convert(holder: BaseViewHolder, item: ImageMattingTabItem) {
        val tvClassifyName = holder.getView<TextView>(R.id.tv_classify_name)
        // Selection is decided by layout position, so the tab's index on screen must match its
        // data index.
        val selected = selectedPosition == holder.layoutPosition
        val textColor = if (selected) StringDecryptor.decrypt("", "") else StringDecryptor.decrypt("", "")
        tvClassifyName.text = item.name
        tvClassifyName.setTextColor(Color.parseColor(textColor))
        // Selected tabs use 18sp text and the others 14sp. Both sizes are set on each bind so
        // recycled views never keep a stale size.
        tvClassifyName.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, if (selected) {
                18f
            } else {
                14f
            }
        )
        tvClassifyName.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.setVisible(R.id.iv_indicator, selected)
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range positions are ignored, so the current tab stays selected and nothing is
        // redrawn.
        if (position < 0 ||position > itemCount - 1) return
        val lastSelectedPosition = selectedPosition
        selectedPosition = position
        // When the same index is passed again, neither tab is redrawn.
        if (lastSelectedPosition != selectedPosition) {
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(selectedPosition)
        }
    }

}
