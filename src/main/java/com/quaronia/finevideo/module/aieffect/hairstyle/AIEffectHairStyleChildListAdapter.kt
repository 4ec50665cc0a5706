/*
 * Binds hair style option cells in a list, each showing a preview image, a name, an optional lock
 * tag, and a rounded outline when its row is the selected one. The selection is held in
 * selectedPosition, and setSelectedPosition rebinds only the rows whose outline changes.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemAiEffectHairStyleChildListBinding
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.noober.background.drawable.DrawableCreator
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import unnamed.GlideImageLoader
import unnamed.StringCipher
import unnamed.Dimens

class AIEffectHairStyleChildListAdapter :
    BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.item_ai_effect_hair_style_child_list) {
    /**
     * Row index of the outlined cell, or -1 for none. Assigning it directly skips the row refresh
     * that setSelectedPosition does.
     */
    @JvmField
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        val binding = ItemAiEffectHairStyleChildListBinding.bind(holder.itemView)
        // Matches on the holder's layout position, so the outline follows the row rather than the
        // item.
        if (holder.layoutPosition == selectedPosition) {
            binding.viewSelected.visibility = View.VISIBLE
            // A new outline drawable is built on every bind, with 7dp corners and a 2dp stroke in
            // a decrypted color.
            binding.viewSelected.background = DrawableCreator.Builder()
                .setCornersRadius(Dimens.dpToPxFloat(7, binding.root.context))
                .setStrokeWidth(Dimens.dpToPxFloat(2, binding.root.context))
                .setStrokeColor(Color.parseColor(StringCipher.decrypt("", "")))
                .build()
        } else {
            binding.viewSelected.visibility = View.GONE
        }
        // Type 1 shows the ad tag and types 2 and 4 show the VIP tag. Any other value hides the
        // tag, which also clears a tag left on a recycled view.
        when (item.lockType) {
            1 -> {
                binding.ivVipTag.visibility = View.VISIBLE
                binding.ivVipTag.setImageResource(R.drawable.ic_ai_effect_hair_style_item_tag_ad)
            }

            2, 4 -> {
                binding.ivVipTag.visibility = View.VISIBLE
                binding.ivVipTag.setImageResource(R.drawable.ic_ai_effect_hair_style_item_tag_vip)
            }

            else -> {
                binding.ivVipTag.visibility = View.GONE
            }
        }
        binding.tvStyleName.text = item.name ?: ""
        // An item whose id equals a decrypted constant shows a bundled origin thumbnail instead of
        // its cover URL. Both paths round every corner by 8dp over a placeholder color.
        if (item.id == StringCipher.decrypt("", "")) {
            GlideImageLoader.loadResourceRoundedCorners(
                binding.root.context,
                R.drawable.img_ai_effect_hair_style_edit_thumbnail_origin,
                binding.ivStylePreview,
                R.color.color_F6F5F7,
                Dimens.dpToPx(8, binding.root.context),
                0, RoundedCornersTransformation.CornerType.ALL
            )
        } else {
            GlideImageLoader.loadRoundedSimple(
                binding.root.context,
                item.coverUrl,
                binding.ivStylePreview,
                R.color.color_F6F5F7,
                Dimens.dpToPx(8, binding.root.context),
                0,
                RoundedCornersTransformation.CornerType.ALL
            )
        }
    }

    /**
     * Equal positions return early. Otherwise the old and new rows rebind: moving from 2 to 5
     * refreshes rows 2 and 5, and passing -1 refreshes only the old row.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        if (selectedPosition == this.selectedPosition) {
            return
        }
        val oldSelectedPosition = this.selectedPosition
        this.selectedPosition = selectedPosition
        notifyItemChanged(oldSelectedPosition)
        if (this.selectedPosition != -1) {
            notifyItemChanged(this.selectedPosition)
        }
    }
}
