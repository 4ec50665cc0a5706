/*
 * Shows a row of text tabs with one highlighted. The tab at selectIndex gets white text on the
 * selected shape; the rest get black text on the normal one.
 */
package com.quaronia.finevideo.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

class TabListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tab_list) {
    private var selectIndex = -1

    fun setTabs(tabs: List<String>, selectIndex: Int) {
        // The index is set before the new data so the rebinding that follows already sees it; -1
        // highlights none. The list is copied, so the caller's list is not held.
        this.selectIndex = selectIndex
        setNewData(ArrayList(tabs))
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val selected = helper.adapterPosition == selectIndex
        helper.setText(R.id.tv_tab_name, item)
        helper.setTextColor(R.id.tv_tab_name, if (selected) Color.WHITE else Color.BLACK)
        helper.getView<android.view.View>(R.id.tv_tab_name)
            .setBackgroundResource(if (selected) R.drawable.shape_tab_item_selected else R.drawable.shape_tab_item_normal)
    }
}
