/*
 * Builds one equal-width TextView per page of a ViewPager's adapter and keeps the selection in
 * step with the pager. A tap sets the pager's current item. The pager's page callback calls
 * select, which restyles every tab and notifies the listener. setupWithViewPager first detaches
 * the previous pager listener and clears all tab state.
 */
package com.quaronia.finevideo.ui.widget.tablayout

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/** A row of text tabs, one per page of a ViewPager; the selected one is larger, darker and optionally bold. */
class MineTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * The text property reads and writes the tab's TextView directly.
     */
    class Tab(val position: Int, private val view: TextView) {
        var text: CharSequence?
            get() = view.text
            set(value) {
                view.text = value
            }
    }

    interface OnTabChangeListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    private val tabs = ArrayList<Tab>()
    private val views = ArrayList<TextView>()
    private var listener: OnTabChangeListener? = null
    /**
     * -1 means no tab is selected.
     */
    private var selected = -1
    /**
     * Only the selected tab uses this size; the others stay at 14sp.
     */
    private var selectedTextSize = 14f
    private var selectedBold = false
    private var pager: ViewPager? = null
    private var pageListener: ViewPager.OnPageChangeListener? = null

    fun setOnTabChangeListener(listener: OnTabChangeListener) {
        this.listener = listener
    }

    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun setmTabSelectedTextSize(size: Float) {
        selectedTextSize = size
        updateStyles()
    }

    fun setIsSelectedBold(bold: Boolean) {
        selectedBold = bold
        updateStyles()
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        // Detaching and clearing first means a repeated call leaves neither a stale pager listener
        // nor duplicate tabs.
        pageListener?.let { pager?.removeOnPageChangeListener(it) }
        pageListener = null
        pager = null
        removeAllViews()
        tabs.clear()
        views.clear()
        selected = -1
        // Without an adapter the row stays empty and no pager listener is attached.
        val adapter = viewPager.adapter ?: return
        // Titles and page count are read only here.
        for (i in 0 until adapter.count) {
            val view = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setOnClickListener {
                    // A tap on the current tab reports a reselect. Any other tap changes the
                    // pager, whose onPageSelected then calls select.
                    if (i == selected) listener?.onTabReselected(tabs[i]) else viewPager.currentItem = i
                }
            }
            addView(view, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            views.add(view)
            tabs.add(Tab(i, view))
        }
        pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = select(position)
        }.also { viewPager.addOnPageChangeListener(it) }
        pager = viewPager
        // Fires onTabSelected for the pager's current page with no unselect, since selected was
        // reset to -1.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        // Repeats and out-of-range positions are ignored, such as page 0 when the adapter has no
        // pages.
        if (position == selected || position !in tabs.indices) return
        // The old tab's unselect is reported before the new tab's select.
        tabs.getOrNull(selected)?.let { listener?.onTabUnselected(it) }
        selected = position
        updateStyles()
        listener?.onTabSelected(tabs[position])
    }

    private fun updateStyles() {
        views.forEachIndexed { i, view ->
            val isSelected = i == selected
            view.textSize = if (isSelected) selectedTextSize else 14f
            view.setTextColor(if (isSelected) Color.BLACK else Color.GRAY)
            view.typeface = if (isSelected && selectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }
}
