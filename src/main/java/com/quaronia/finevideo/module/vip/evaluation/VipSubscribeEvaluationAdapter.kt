/*
 * Binds each evaluation item into a row with a circular avatar, nickname, content, tag, formatted
 * creation time and a strip of rounded thumbnails. The thumbnail strip is rebuilt from scratch on
 * every bind. A null item leaves the row's views as they were.
 */
package com.quaronia.finevideo.module.vip.evaluation

import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribeEvaluationBinding
import com.quaronia.finevideo.http.bean.VipSubscribeEvaluationItem

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.dp

class VipSubscribeEvaluationAdapter :
    BaseQuickAdapter<VipSubscribeEvaluationItem, BaseViewHolder>(R.layout.item_vip_subscribe_evaluation) {
    override fun convert(holder: BaseViewHolder, item: VipSubscribeEvaluationItem?) {
        val binding = ItemVipSubscribeEvaluationBinding.bind(holder.itemView)
        val context = holder.itemView.context
        item?.let { _item ->
            GlideImageLoader.loadCircleDefault(context, _item.headImg, binding.ivAvatar)
            binding.tvNickname.text = _item.nickname
            binding.tvContent.text = _item.evaluateContent
            binding.tvTag.text = _item.imgTag
            // ctime is parsed as milliseconds. If toLong or the formatting throws, the exception
            // is swallowed and the time view keeps its old text, which may come from a recycled
            // row.
            try {
                binding.tvCreatedTime.text =
                    TimeUtils.millis2String(_item.ctime.toLong(), StringDecoder.decode("", ""))
            } catch (e: Exception) {
            }
            // Recycled holders still carry the previous item's images
            binding.llImg.removeAllViews()
            // One ImageView is added per image URL, each 73 by 78 dp with an 8 dp end margin and 8
            // dp rounded corners on all sides. An empty list leaves the strip empty.
            _item.evaluateImgs.forEach {
                val imageView = ImageView(context)
                val layoutParams = LinearLayout.LayoutParams(
                    73.dp(context), 78.dp(context)
                )
                layoutParams.marginEnd = 8.dp(context)
                imageView.layoutParams = layoutParams
                GlideImageLoader.loadRoundedCorners(
                    context, it, imageView, 8.dp(context), 0,
                    RoundedCornersTransformation.CornerType.ALL
                )
                binding.llImg.addView(imageView)
            }
        }
    }
}
