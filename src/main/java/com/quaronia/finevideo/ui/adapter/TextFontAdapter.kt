/*
 * Lists fonts by name with the selected one highlighted. downloadStates, keyed by font id, tells
 * which fonts are on the device, and downloadingPosition marks the row being fetched.
 * setDownloadStates swaps in new states and clears that mark.
 */
package com.quaronia.finevideo.ui.adapter

import android.util.LongSparseArray
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.TextFont

/** The fonts of a text layer; a font not yet on the device shows a download mark, the one downloading a progress mark. */
class TextFontAdapter(data: List<TextFont>?, private var downloadStates: LongSparseArray<Boolean>) :
    BaseQuickAdapter<TextFont, BaseViewHolder>(R.layout.item_text_font, data) {

    private var selectedPosition = 0
    private var downloadingPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setDownloadingPosition(position: Int) {
        downloadingPosition = position
        notifyDataSetChanged()
    }

    fun setDownloadStates(states: LongSparseArray<Boolean>) {
        downloadStates = states
        // Resetting to -1 hides the progress mark once fresh states arrive.
        downloadingPosition = -1
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: TextFont) {
        val position = helper.layoutPosition
        helper.setText(R.id.tv_font_name, item.name)
        helper.getView<TextView>(R.id.tv_font_name).isSelected = position == selectedPosition
        // A font needs a download when it has a fontUrl and its id is not marked true. Id 5
        // missing from the states counts as needed, while a font with no URL never does.
        val needsDownload = !item.fontUrl.isNullOrEmpty() && downloadStates.get(item.id) != true
        // On the downloading row, the progress mark replaces the download mark.
        helper.getView<View>(R.id.iv_download).visibility =
            if (needsDownload && position != downloadingPosition) View.VISIBLE else View.GONE
        helper.getView<View>(R.id.pb_downloading).visibility = if (position == downloadingPosition) View.VISIBLE else View.GONE
    }
}
