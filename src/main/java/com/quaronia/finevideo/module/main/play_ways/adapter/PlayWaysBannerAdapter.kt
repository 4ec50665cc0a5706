/*
 * Binds Banner items into a zhpan banner view: each page inflates item_home_banner, loads the
 * banner's picUrl into its image view through GlideImageLoader, and forwards a tap anywhere on the
 * page to the optional BannerClickListener.
 */
package com.quaronia.finevideo.module.main.play_ways.adapter

import android.view.View
import android.widget.ImageView
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.play_ways.bean.Banner
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.GlideImageLoader

/**
 * @Description: 玩法首页banner适配器
 */
class PlayWaysBannerAdapter(val listener: BannerClickListener?) :
    BaseBannerAdapter<Banner>() {
    override fun bindData(
        holder: BaseViewHolder<Banner>,
        data: Banner,
        position: Int,
        pageSize: Int
    ) {
        // 绑定 banner 图片视图
        val imageView = holder.findViewById<ImageView>(R.id.iv_banner_image)
        GlideImageLoader.loadPlaceholderImage(
            holder.itemView.context,
            data.picUrl,
            imageView
        )
        // 可以为 View 视图设置点击监听事件
        holder.itemView.setOnClickListener { v: View? ->
            listener?.onBannerClick(data)
        }
    }

    /**
     * The same layout is returned for every view type, so viewType is ignored.
     */
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_home_banner
    }

    /**
     * Passing a null listener is allowed; the safe call in bindData then turns taps into no-ops.
     */
    interface BannerClickListener {
        fun onBannerClick(banner: Banner)
    }
}
