/*
 * Supplies image resources to a looping gallery. The adapter reports Int.MAX_VALUE items and maps
 * each position back onto the real list by remainder.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R

class AIEffectHairStyleGuideGalleryAdapter(data: MutableList<*>) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_ai_effect_hair_style_guide_gallery, data) {
    override fun getItem(position: Int): Int? {
        // With three images, position 7 maps to 7 rem 3 = 1.
        val realItemPosition = position.rem(data.size)
        return data[realItemPosition] as Int?
    }

    override fun getItemViewType(position: Int): Int {
        val count = headerLayoutCount + data.size
        // Wraps over headers plus data. A zero count is replaced by 1 so the remainder never
        // divides by zero.
        val realItemPosition = position.rem(if (count <= 0) 1 else count)
        return super.getItemViewType(realItemPosition)
    }

    // Endless count so the gallery loops; positions wrap onto the real data.
    override fun getItemCount(): Int = Int.MAX_VALUE

    fun setItemImage(helper: BaseViewHolder, value: Int) {
        helper.setImageResource(R.id.iv_image, value)
    }

    /**
     * Each data entry is used as a drawable resource id.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {
        setItemImage(helper, (item as Number).toInt())
    }
}
