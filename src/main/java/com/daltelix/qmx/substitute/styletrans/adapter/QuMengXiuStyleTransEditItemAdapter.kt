/*
 * Binds each style value to one row of the style-trans edit list and shows its itemName.
 * setSelectedIndex stores the chosen row and redraws the whole list, so the previous row loses its
 * selected look.
 */
package com.daltelix.qmx.substitute.styletrans.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltelix.qmx.R
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum

class QuMengXiuStyleTransEditItemAdapter :
    BaseQuickAdapter<QuMengXiuStyleTransValueEnum, BaseViewHolder>(R.layout.qumengxiu_item_style_trans_edit) {

    private var selectedIndex = 0

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: QuMengXiuStyleTransValueEnum) {
        helper.setText(R.id.tv_style_name, item.itemName)
        // Compares the holder's layout position with selectedIndex, so only the row at that
        // position is marked selected.
        helper.getView<android.view.View>(R.id.tv_style_name).isSelected = helper.layoutPosition == selectedIndex
    }
}
