/*
 * Paints each swatch from its colour string and marks the one at the selected index. Unlike the
 * emoji swatches, it never shows the no-colour mark.
 */
package com.quaronia.finevideo.ui.adapter

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

/** Colour swatches of a template's text layer. */
class TextColorAdapter(layoutResId: Int, data: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first swatch is marked before any call.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        // An unparseable string paints transparent instead of throwing.
        val color = runCatching { Color.parseColor(item) }.getOrDefault(Color.TRANSPARENT)
        helper.getView<View>(R.id.view_color).setBackgroundColor(color)
        helper.getView<View>(R.id.iv_none).visibility = View.GONE
        helper.getView<View>(R.id.fl_color).isSelected = helper.layoutPosition == selectedPosition
    }
}
