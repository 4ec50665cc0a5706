/*
 * Binds each recommended template to an item_completed_recommend row: Glide loads the cover from
 * coverUrl, and templateName is shown as text. The list starts empty and CompletedActivity fills
 * it through setNewData.
 */
package com.quaronia.finevideo.module.completed.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.VideoTemplateItem

class RecommendTemplateAdapter : BaseQuickAdapter<VideoTemplateItem, BaseViewHolder>(R.layout.item_completed_recommend, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: VideoTemplateItem) {
        Glide.with(helper.itemView).load(item.coverUrl).into(helper.getView(R.id.iv_cover))
        helper.setText(R.id.tv_name, item.templateName)
    }
}
