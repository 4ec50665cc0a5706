/*
 * Binds each VideoItem into a banner page with a rounded cover and dims every page except the
 * selected one with a translucent white foreground. The animated cover URL is loaded only when the
 * still URL is null and the animated one is not. setSelectedPosition stores the index that Wgs
 * compares against each page position.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import unnamed.RoundedCornerTransform

class MattingAdapter : BaseBannerAdapter<VideoItem>() {

    private var selectedPosition = 0

    /**
     * Every page is rebound, not just two, so the previously selected page loses its overlay and
     * the new one gains it.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun Wgs(
        holder: BaseViewHolder<VideoItem>,
        data: VideoItem,
        position: Int,
        pageSize: Int
    ) {

        val cornerOptions: RequestOptions = RequestOptions().transform(
            RoundedCornerTransform(holder.itemView.context, 16)
        )
        val cornerTransform = RoundedCornerTransform(holder.itemView.context, 16)
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_image)
        if (data.coverUrl == null && data.coverGifUrl != null) { // 如果 coverUrl 为 null，则加载 GIF
            // Crossfades in over 300 ms. The corner transform is registered for plain bitmaps and,
            // through WebpDrawableTransformation, for animated WebP frames, so animated covers are
            // rounded too.
            Glide.with(holder.itemView.context)
                .load(data.coverGifUrl)
                .transition(DrawableTransitionOptions.withCrossFade(300)) // 开启过渡动画
                .placeholder(R.mipmap.img_placeholder)
                .optionalTransform(cornerTransform)
                .optionalTransform(
                    WebpDrawable::class.java,
                    WebpDrawableTransformation(cornerTransform)
                ) // 对webp动画图片的转换
                .into(imageView)
        } else {
            Glide.with(holder.itemView.context)
                .load(data.coverUrl ) // 加载普通图片
                .optionalTransform(cornerTransform)
                .into(imageView)
        }

        imageView.apply {
            // The selected page gets an explicit null because a recycled view may still carry the
            // overlay from an earlier bind.
            foreground = if (selectedPosition != position) {
                ColorDrawable(context.getColor(R.color.white_70))
            } else {
                null
            }
        }
    }

    /**
     * This layout must contain iv_image, which Wgs looks up.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_matting_guide
    }
}
