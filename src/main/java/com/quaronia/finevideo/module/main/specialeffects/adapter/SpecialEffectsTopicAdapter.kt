/*
 * Binds each topic banner config to one row: the image is loaded from the config's picUrl, a click
 * hands that config to the optional listener, and the image's right margin is set per position so
 * only the last row gets trailing space.
 */
package com.quaronia.finevideo.module.main.specialeffects.adapter

import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import unnamed.GlideImageLoader

/**
 * 描述　: 特效素材专题adapter
 */
class SpecialEffectsTopicAdapter(
    dataList: MutableList<SpecialEffectTopBannerConfig>,
    private val onTopicClickListener: OnTopicClickListener?
) :
    BaseQuickAdapter<SpecialEffectTopBannerConfig, BaseViewHolder>(
        R.layout.item_special_effects_topic,
        dataList
    ) {
    override fun convert(holder: BaseViewHolder, item: SpecialEffectTopBannerConfig) {
        val imageView = holder.getView<ImageView>(R.id.iv_special_effects_topic_image)
        GlideImageLoader.loadWebpOrUrl(
            holder.itemView.context,
            0,
            item.picUrl,
            item.picUrl,
            imageView
        )
        holder.itemView.setOnClickListener {
            onTopicClickListener?.onTopicClick(item)
        }
        val layoutParams = imageView.layoutParams
        if (layoutParams != null) {
            // The image must sit directly in a FrameLayout, since other parents' params would fail
            // this cast.
            val marginLayoutParams = layoutParams as FrameLayout.LayoutParams
            // 最后一项右侧留出间距
            if (holder.adapterPosition == itemCount - 1) {
                // With 5 items, only adapterPosition 4 gets the 16dp margin, converted to pixels.
                marginLayoutParams.rightMargin = SizeUtils.dp2px(16f)
            } else {
                // Rows are recycled, so a margin set for the last position must be cleared on
                // rebinding.
                marginLayoutParams.rightMargin = 0
            }
            imageView.layoutParams = marginLayoutParams
        } else {
            throw NullPointerException("")
        }
    }

    interface OnTopicClickListener {
        fun onTopicClick(topicConfig: SpecialEffectTopBannerConfig)
    }
}
