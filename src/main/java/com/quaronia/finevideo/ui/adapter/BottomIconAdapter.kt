/*
 * Keeps one selected index and the one before it. Each bind colours the label and picks the icon
 * from that index. Taps and selectTab both go through select, which redraws every row and then
 * calls the item-child listener with the tapped view, or with null.
 */
package com.quaronia.finevideo.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse.TabItemBean

/**
 * The main screen's bottom tabs: the selected tab shows its "after" icon. A tap, or selectTab, selects a tab
 * and reports it to the item-child click listener.
 */
class BottomIconAdapter(list: List<TabItemBean>) :
    BaseQuickAdapter<TabItemBean, BaseViewHolder>(R.layout.item_main_bottom_tab, list) {

    /**
     * Starts at 0, so the first tab is selected before any tap.
     */
    private var selectedPosition = 0
    private var previousPosition = 0

    override fun convert(helper: BaseViewHolder, item: TabItemBean) {
        val selected = helper.adapterPosition == selectedPosition
        helper.setText(R.id.tv_tab_name, item.tabName)
            .setTextColor(
                R.id.tv_tab_name,
                ContextCompat.getColor(mContext, if (selected) R.color.h17_tab_selected else R.color.h17_tab_normal)
            )
        Glide.with(mContext).load(if (selected) item.afterTabIcon else item.beforeTabIcon)
            .placeholder(R.drawable.shape_h17_tab_icon)
            .into(helper.getView<ImageView>(R.id.iv_tab_icon))
        // The position is read at tap time, so a row moved since binding still reports its current
        // index.
        helper.itemView.setOnClickListener { select(helper.adapterPosition, it) }
    }

    fun getSelectedPosition() = selectedPosition

    fun getPreviousPosition() = previousPosition

    /**
     * Looks the tab up by type: types [3, 5, 7] with selectTab(5) give index 1. An unknown type
     * gives -1, which select ignores.
     */
    fun selectTab(tabType: Int) = select(data.indexOfFirst { it.tabType == tabType }, null)

    fun refreshTabs() = notifyDataSetChanged()

    private fun select(position: Int, view: View?) {
        // Re-selecting the current tab changes nothing and fires no listener.
        if (position < 0 || position == selectedPosition) return
        previousPosition = selectedPosition
        selectedPosition = position
        // A full refresh redraws both the old and the new tab.
        notifyDataSetChanged()
        onItemChildClickListener?.onItemChildClick(this, view, position)
    }
}
