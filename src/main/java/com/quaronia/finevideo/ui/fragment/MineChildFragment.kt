/*
 * Base for the user-centre tabs. It builds a three-column RecyclerView in code, with an empty
 * layout, and calls the subclass's load on every onResume. Subclasses fetch their items and pass
 * them to show, which replaces the grid content. One adapter renders UploadVideo, LocalCreation
 * and CollectBean items by taking a title and a cover from each.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.CollectListResponse
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.mvp.model.db.UploadVideo

/** A tab of the user centre: a grid of the user's items, reloaded each time the tab shows, or the empty view. */
abstract class MineChildFragment : Fragment() {

    private val listAdapter = object : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_mine_child) {
        override fun convert(helper: BaseViewHolder, item: Any?) {
            // A LocalCreation without a cover URL falls back to its file path. A collect entry
            // shows only its name. Other types get neither a title nor a cover.
            val (title, cover) = when (item) {
                is UploadVideo -> item.title to item.coverUrl
                is LocalCreation -> item.title to (item.coverUrl ?: item.filePath)
                is CollectListResponse.CollectBean -> item.name to null
                else -> null to null
            }
            helper.setText(R.id.tv_name, title)
            Glide.with(mContext).load(cover).into(helper.getView<ImageView>(R.id.iv_cover))
        }
    }

    abstract fun load()

    /**
     * Copied to a new mutable list, so the adapter holds a list separate from the caller's.
     */
    fun show(items: List<Any>) = listAdapter.setNewData(items.toMutableList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 3)
            // Set before binding, so an empty list shows the empty layout.
            listAdapter.setEmptyView(inflater.inflate(R.layout.layout_mine_child_common_empty, this, false))
            listAdapter.bindToRecyclerView(this)
        }

    override fun onResume() {
        super.onResume()
        load()
    }
}
