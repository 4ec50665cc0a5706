/*
 * Shows a dropdown with a partial shadow, anchored to a view, that lists tab names and reports the
 * tapped position. show hands the tabs and the current selection to the adapter, then builds and
 * displays the popup. XPopup calls onCreate when the popup is created, and there the layout is
 * bound, the spacing is set and the clicks are wired. Tapping an item notifies the listener and
 * closes the popup.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTabListBinding
import com.quaronia.finevideo.ui.adapter.TabListAdapter
import com.quaronia.finevideo.ui.widget.SpacesItemDecoration
import unnamed.DensityUtil

class TabListDialog(context: Context, val listener: ItemSelectListener?) :
    PartShadowPopupView(context) {
    /**
     * Bound from popupImplView in onCreate, so it cannot be used before the popup has been
     * created.
     */
    lateinit var mBinding: DialogTabListBinding
    /**
     * Views found by findCachedViewById, keyed by id, kept until clearViewCache is called.
     */
    private val viewCache = mutableMapOf<Int, View>()
    private val mAdapter by lazy {
        TabListAdapter()
    }

    override fun onCreate() {
        super.onCreate()
        // Five dp converted to pixels, used below as the item spacing.
        val radius = DensityUtil.dpToPx(5, context)
        mBinding = DialogTabListBinding.bind(popupImplView)
        // A position whose item is null is ignored, so there is no callback and the popup stays
        // open.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = mAdapter.getItem(position) as String?
            entity?.let {
                listener?.onItemSelected(position)
                dismiss()
            }
        }

        val spacesItemDecoration = SpacesItemDecoration(radius).apply {
            setSpacing(radius)
        }
        mBinding.rvTabList.addItemDecoration(spacesItemDecoration)
        mBinding.rvTabList.adapter = mAdapter
        mBinding.tvClose.setOnClickListener {
            dismiss()
        }
    }

    fun show(anchorView: View, tabList: List<String>, selectIndex: Int) {
        // The tabs and selection are set before showing, so the list is already filled when the
        // popup opens.
        mAdapter.setTabs(tabList, selectIndex)
        XPopup.Builder(context)
            .atView(anchorView)
            .hasShadowBg(false)
            .asCustom(this).show()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedViewById(id: Int): View? {
        // Only successful lookups are cached, so an id that is not found is searched for again on
        // every call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_tab_list

    interface ItemSelectListener {
        fun onItemSelected(position: Int)
    }
}
