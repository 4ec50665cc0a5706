/*
 * Binds only the cover: each row loads the item's coverUrl into iv_cover through Glide and shows
 * the color_d9d9 colour resource while it loads.
 */
package com.quaronia.finevideo.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem

/** The emojis of one category, as a grid of covers. */
class DiyListAdapter(val categoryName: String?, data: List<VideoItem>?) :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_diy_list, data) {

    override fun convert(helper: BaseViewHolder, item: VideoItem) {
        Glide.with(mContext).load(item.coverUrl).placeholder(R.color.color_d9d9).into(helper.getView<ImageView>(R.id.iv_cover))
    }
}
