/*
 * Renders FaceIcon entries as cards in a BaseQuickAdapter list. For each item, convert picks an
 * icon, a card background and a title and description colour from the item's actionType, using
 * three when tables that share the same cases. Values 1–8, 11 and 12 map to fixed resources, 10
 * splits on whether redirectJson is non-empty, and anything else, including 9, takes the else
 * branch. convert also shows an optional corner tag whose background is built from
 * specialTopicColor, and it reports card taps to the optional OptionClickListener.
 */
package com.quaronia.finevideo.module.main.play_ways.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import unnamed.GlideImageLoader
import unnamed.StringUtils2
import unnamed.Strings

class PlayWaysOptionAdapter(
    data: List<FaceIcon>,
    val listener: OptionClickListener?
) :
    BaseQuickAdapter<FaceIcon, BaseViewHolder>(R.layout.item_play_ways_option, data) {

    /**
     * Keep this in step with getTitleColor and loadIcon, since all three switch on the same
     * actionType values; a new type needs a case in each. For example, actionType 10 with an empty
     * redirectJson gets the photo-studio background, the same as an unknown type.
     */
    fun getBackgroundResId(item: FaceIcon):Int{
        return when (item.actionType) {
            1 -> R.mipmap.bg_play_ways_option_cartoon
            2 -> R.mipmap.bg_play_ways_option_face_pretty
            3 -> R.mipmap.bg_play_ways_option_age_gendration
            4 -> R.mipmap.bg_play_ways_option_covert_photo
            5 -> R.mipmap.bg_play_ways_option_image_animation
            6 -> R.mipmap.bg_play_ways_option_swap_gender
            7 -> R.mipmap.bg_play_ways_option_hair_style
            8 -> R.mipmap.bg_play_ways_option_ai_face
            // 有跳转配置时才使用证件照背景
            10 -> if (StringUtils2.isNotEmpty(item.redirectJson)) R.mipmap.bg_play_ways_option_id_photo else R.mipmap.bg_play_ways_option_photo_studio
            11 -> R.mipmap.bg_play_ways_option_baby_predict
            12 -> R.mipmap.bg_play_ways_option_image_matting
            else -> R.mipmap.bg_play_ways_option_photo_studio
        }
    }

    /**
     * The result goes straight into Color.parseColor in convert, so every branch must yield a
     * colour string that parseColor accepts; otherwise binding throws IllegalArgumentException.
     */
    fun getTitleColor(item: FaceIcon): String {
        return when (item.actionType) {
            1 ->  Strings.decrypt("", "")
            2 ->  Strings.decrypt("", "")
            3 ->  Strings.decrypt("", "")
            4 ->  Strings.decrypt("", "")
            5 ->  Strings.decrypt("", "")
            6 ->  Strings.decrypt("", "")
            7 ->  Strings.decrypt("", "")
            8 ->  Strings.decrypt("", "")
            10 -> if (StringUtils2.isNotEmpty(item.redirectJson)) Strings.decrypt("", "") else Strings.decrypt("", "")
            11 ->  Strings.decrypt("", "")
            12 ->  Strings.decrypt("", "")
            else ->  Strings.decrypt("", "")
        }
    }

    /**
     * Every view state is set on each bind because holders are recycled, which is why the tag is
     * given an explicit visibility on every path.
     */
    override fun convert(holder: BaseViewHolder, item:FaceIcon ){
        val context = holder.itemView.context
        val imageView = holder.getView<ImageView>(R.id.iv_image)
        loadIcon(context, imageView, item)

        val clItem = holder.getView<ConstraintLayout>(R.id.cl_item)
        val tvTag = holder.getView<TextView>(R.id.tv_tag)

        holder.setText(com.quaronia.base.R.id.tv_title, item.name)
        holder.setText(R.id.tv_desc, item.specialTopicDescribe)

        val parseColor = Color.parseColor(getTitleColor(item))
        holder.setTextColor(com.quaronia.base.R.id.tv_title, parseColor)
        holder.setTextColor(R.id.tv_desc, parseColor)

        val backgroundResId = getBackgroundResId(item)
        clItem.setBackgroundResource(backgroundResId)

        // The tag is shown only when iconTag and specialTopicColor are both non-empty and the
        // colour starts with the expected prefix; in every other case it is hidden.
        if (StringUtils2.isNotEmpty(item.iconTag) && StringUtils2.isNotEmpty(item.specialTopicColor) && item.specialTopicColor.startsWith(Strings.decrypt("", ""))) {
            tvTag.visibility = View.VISIBLE
            tvTag.text = item.iconTag
            // A colour that passes the prefix check can still fail to parse; the catch then hides
            // the tag instead of failing the whole bind.
            try {
                val drawable = createTagDrawable(item.specialTopicColor)
                tvTag.background = drawable
            } catch (e: Exception) {
                tvTag.visibility = View.GONE
            }
        } else {
            tvTag.visibility = View.GONE
        }

        clItem.setOnClickListener { v: View? ->
            listener?.onItemClicked(item)
        }
    }


    /**
     * Builds a filled rectangle whose corner radius is 12dp, converted to pixels through
     * SizeUtils.
     */
    fun createTagDrawable(backgroundColor: String): GradientDrawable {
        val radius = SizeUtils.dp2px(12F)
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        // Color.parseColor throws IllegalArgumentException on a malformed string, and convert
        // catches it.
        drawable.setColor(Color.parseColor(backgroundColor))
        // cornerRadii takes x and y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so this rounds the top-left and bottom-right corners and leaves the other
        // two square.
        drawable.cornerRadii = floatArrayOf(
            radius.toFloat(), radius.toFloat(), 0f, 0f, radius.toFloat(), radius.toFloat(), 0f, 0f
        )
        return drawable
    }

    /**
     * Uses the same actionType cases as the background and colour tables, with 10 again splitting
     * on redirectJson, and hands the chosen resource to GlideImageLoader's WebP loader.
     */
    fun loadIcon(context: Context, imageView: ImageView, item: FaceIcon) {
        val iconRes = when (item.actionType) {
            1 -> R.mipmap.ic_home_jpcartoon
            2 -> R.mipmap.ic_home_face_pretty
            3 -> R.mipmap.ic_home_age_generation
            4 -> R.mipmap.ic_home_convert_photo
            5 -> R.mipmap.ic_home_image_animation
            6 -> R.mipmap.ic_home_swap_gender
            7 -> R.mipmap.ic_home_hair_style
            8 -> R.mipmap.ic_home_ai_change_face
            10 -> if (StringUtils2.isNotEmpty(item.redirectJson)) R.mipmap.ic_home_id_photo else R.mipmap.ic_home_photo_studio
            11 -> R.mipmap.ic_home_baby_predict
            12 -> R.mipmap.ic_home_image_matting
            else -> R.mipmap.ic_home_photo_studio
        }
        GlideImageLoader.loadResourceWebp(context, iconRes, imageView)
    }

    /**
     * Called for a tap anywhere on the card's cl_item; with a null listener, taps do nothing.
     */
    interface OptionClickListener {
        fun onItemClicked(icon: FaceIcon)
    }

}
