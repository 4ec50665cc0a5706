/*
 * Binds VideoItem rows for a BaseQuickAdapter list: cover, title, use count and VIP tag. Row
 * clicks go to an ItemClickListener along with the row position. Card mode hides the use count.
 * Once an exposure title is set, each item id is reported to VideoEffectTracker the first time its
 * row binds.
 */
package com.quaronia.finevideo.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.GlideImageLoader
import unnamed.VideoEffectTracker

class VideoListAdapter(
    layoutResId: Int,
    data: MutableList<VideoItem>?,
    private val tabName: String?,
    mode: Int,
    openVideoEffect: Boolean = false
) : BaseQuickAdapter<VideoItem, BaseViewHolder>(layoutResId, data) {
    private var itemClickListener: ItemClickListener? = null
    private var cardMode = false
    private var exposureTitle: String? = null
    /**
     * Holds the ids already reported and is only ever added to, so a row bound again after
     * scrolling back is not reported twice.
     */
    private val exposed = HashSet<String>()

    fun setCardMode(cardMode: Boolean) {
        this.cardMode = cardMode
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    fun setExposure(limit: Int, title: String?, percent: Int) {
        exposureTitle = title
    }

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        GlideImageLoader.loadWebpOrUrl(helper.itemView.context, 0, item.coverUrl, item.coverGifUrl, helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_title, item.name)
        // The preformatted count wins; without it the raw number is shown as text, so visitCount
        // 1200 reads "1200".
        helper.setText(R.id.tv_use_count, item.visitCountStr ?: "${item.visitCount}")
        helper.setVisible(R.id.tv_use_count, !cardMode)
        helper.setVisible(R.id.iv_tag_vip, item.templateLockType == 2 || item.templateLockType == 4)
        // The position is read when the click happens, so it follows rows that moved after
        // binding.
        helper.itemView.setOnClickListener { v: View? -> itemClickListener?.onItemClick(v, helper.layoutPosition) }
        if (exposureTitle != null && exposed.add(item.id ?: "")) {
            VideoEffectTracker.trackExposure(exposureTitle, tabName, item.name)
        }
    }

    interface ItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
