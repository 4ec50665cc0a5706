/*
 * Presents a fixed set of privilege cards as a seemingly endless list. It reports Int.MAX_VALUE
 * items and maps every position back onto the real data by modulo, so scrolling keeps repeating
 * the same cards. defaultItems supplies eight entries, each pairing an icon resource with a
 * primary and a sub text. convert binds these and shows a tag icon for one particular primary
 * text.
 */
package com.quaronia.finevideo.module.vip.privilege

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

import unnamed.StringDecoder
import unnamed.VipRightsItem

class VipRightsAndInterestsGalleryAdapter(data: List<VipRightsItem>) :
    BaseQuickAdapter<VipRightsItem, BaseViewHolder>(
        R.layout.item_vip_rights_and_interests_gallery, data
    ) {
    companion object {
        /**
         * This is a getter, so every access builds a new list of eight items rather than sharing
         * one instance.
         */
        val defaultItems: List<VipRightsItem>
            get() = listOf(
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_dress_up_video,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_remove_watermark,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_hair_style,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_photo_singing,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_age_generation,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_image_matting,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_photo_convert,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
                VipRightsItem(
                    R.mipmap.ic_vip_rights_and_interests_comic_avatar,
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
                ),
            )
    }


    override fun convert(holder: BaseViewHolder, item: VipRightsItem) {
        holder.setImageResource(R.id.iv_image, item.iconRes)
        holder.setText(
            R.id.tv_primary_txt, item.primaryText
        )
        holder.setText(R.id.tv_sub_txt, item.subText)
        // The tag shows only on cards whose primary text equals this decoded value.
        holder.setVisible(
            R.id.iv_tag,
            item.primaryText == StringDecoder.decode("", "")
        )
    }

    override fun getItemCount(): Int {
        // Reporting Int.MAX_VALUE lets the list scroll practically without end. The real content
        // comes from the modulo in getItem.
        return Int.MAX_VALUE
    }

    override fun getItem(position: Int): VipRightsItem? {
        // With eight items, position 10 maps to index 2, so the third card is shown again.
        val independentItemPosition = (position % data.size)
        return data[independentItemPosition]
    }

    /**
     * Maps the endless position back onto the real headers and data so the
     * view type repeats with the list.
     */
    override fun getItemViewType(position: Int): Int {
        val independentTotalLayoutCount =
            data.size + headerLayoutCount
        // Headers count toward the cycle length, so with 8 items and no headers, position 17
        // becomes 1. The fallback of 1 keeps the modulo from dividing by zero when there are
        // neither items nor headers.
        val independentItemPosition =
            position % if (independentTotalLayoutCount > 0) independentTotalLayoutCount else 1
        return super.getItemViewType(independentItemPosition)
    }
}
