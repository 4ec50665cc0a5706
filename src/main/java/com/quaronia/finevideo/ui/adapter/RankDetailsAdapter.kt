/*
 * Binds each row through a view binding and keeps rankType for tracking, which getTrackSource
 * returns.
 */
package com.quaronia.finevideo.ui.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.databinding.ItemRankDetailsDouBinding

/** The rows of one ranking list: place, cover and name; a tap on the row reaches the item-child listener. */
class RankDetailsAdapter(
    list: List<RankListResponse.RankListBean>,
    private val rankType: String?,
    layoutResId: Int
) : BaseQuickAdapter<RankListResponse.RankListBean, BaseViewHolder>(layoutResId, list.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: RankListResponse.RankListBean) {
        // The binding is made on every bind, so whatever layoutResId is passed must hold this
        // binding's views.
        val binding = ItemRankDetailsDouBinding.bind(holder.itemView)
        // Places count from 1 after any headers: with one header, the first row has
        // adapterPosition 1 and shows 1 - 1 + 1 = 1.
        binding.tvRankIndex.text = (holder.adapterPosition - headerLayoutCount + 1).toString()
        binding.tvRankName.text = item.name
        Glide.with(binding.ivRankCover).load(item.coverUrl).placeholder(R.color.color_9e9e9e).into(binding.ivRankCover)
        holder.addOnClickListener(R.id.cl_rank_item)
    }

    fun getUtId(): Int = 0

    /**
     * A null rankType gives an empty text.
     */
    fun getTrackSource(): String = rankType.orEmpty()
}
