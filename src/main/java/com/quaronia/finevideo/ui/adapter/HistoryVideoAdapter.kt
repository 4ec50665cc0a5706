/*
 * Shows the cover of each history video in a layout the caller chooses. That layout must contain
 * iv_mine_cover, tv_mine_download and tv_mine_delete. Taps on any of the three reach the
 * item-child listener, which tells them apart by view id.
 */
package com.quaronia.finevideo.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.VideosByDataResponse

class HistoryVideoAdapter(layoutResId: Int, data: List<VideosByDataResponse.VideoListBean.VideosBean>) :
    BaseQuickAdapter<VideosByDataResponse.VideoListBean.VideosBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: VideosByDataResponse.VideoListBean.VideosBean?) {
        Glide.with(mContext).load(item?.coverUrl).into(helper.getView<ImageView>(R.id.iv_mine_cover))
        helper.addOnClickListener(R.id.iv_mine_cover).addOnClickListener(R.id.tv_mine_download)
            .addOnClickListener(R.id.tv_mine_delete)
    }
}
