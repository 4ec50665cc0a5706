/*
 * Extends the Material TabLayout. setupWithViewPager lets the base class build the tabs, then
 * gives each one the item_tab_layout_title custom view with its text, the stored size in sp and,
 * for the tab selected at that moment, the stored color. The setters only store values, so they
 * take effect only on a later setupWithViewPager.
 */
package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.quaronia.finevideo.R

class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.google.android.material.tabs.TabLayout(context, attrs) {
    private var tabTextSize = 14f
    private var textSelectedColor = Color.BLACK

    fun setTabTextSize(size: Float) {
        tabTextSize = size
    }

    fun setTextSelectedColor(color: Int) {
        textSelectedColor = color
    }

    fun addOnTabSelectedListener(listener: TabSelectionListener) {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            // Each callback wraps the tab in a new TabItem, so compare the wrapped tab, not the
            // TabItem instances.
            override fun onTabSelected(tab: Tab) = listener.onTabSelected(TabItem(tab))
            override fun onTabUnselected(tab: Tab) = listener.onTabUnselected(TabItem(tab))
            override fun onTabReselected(tab: Tab) = listener.onTabReselected(TabItem(tab))
        })
    }

    override fun setupWithViewPager(viewPager: ViewPager?) {
        super.setupWithViewPager(viewPager)
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            tab.setCustomView(R.layout.item_tab_layout_title)
            // If the layout has no tv_tab_title view, the tab keeps its custom view without text.
            tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.apply {
                text = tab.text
                setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize)
                // Only the tab selected during setup is colored here; later selection changes do
                // not recolor anything.
                if (tab.isSelected) setTextColor(textSelectedColor)
            }
        }
    }

    class TabItem(val tab: Tab) {
        val customView: View? get() = tab.customView
    }

    interface TabSelectionListener {
        fun onTabSelected(tab: TabItem?)
        fun onTabReselected(tab: TabItem?)
        fun onTabUnselected(tab: TabItem?)
    }
}
