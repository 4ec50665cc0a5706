/*
 * Paints each swatch from its colour string and marks the one at the selected index.
 */
package com.quaronia.finevideo.ui.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

/** Colour swatches of the emoji text; in the background list the first swatch means no background. */
class EmojiColorAdapter(data: List<String>?, private val isBackground: Boolean = false) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text_material_color, data) {

    /**
     * -1 means no swatch is selected until setSelectedPosition is called.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val none = isBackground && helper.layoutPosition == 0
        // A string Color.parseColor rejects, such as "abc", falls back to transparent instead of
        // throwing, while "#FF0000" paints red.
        val color = if (none) Color.TRANSPARENT else runCatching { Color.parseColor(item) }.getOrDefault(Color.TRANSPARENT)
        helper.getView<View>(R.id.view_color).setBackgroundColor(color)
        helper.getView<View>(R.id.iv_none).visibility = if (none) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.fl_color).isSelected = helper.layoutPosition == selectedPosition
    }
}
