/*
 * Binds a list of SignInfo items into day boxes for a sign-in dashboard. Each item's itemType
 * picks one of four layouts registered in init, and convert binds the matching view binding to the
 * holder's view. Every box shows the item's money and a title from getDayTitle. In the two
 * not-yet-received box types, that title also decides the title's background and text colour,
 * drawn as a drawable with two rounded corners. The unreceived seventh-day box also starts a
 * looping pulse through startBlinkAnimation, which stores the set in the shared animatorSet field.
 */
package com.quaronia.finevideo.module.sign.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemSignDashBoardNormalBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardNormalReceivedBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardSeventhDayBinding
import com.quaronia.finevideo.databinding.ItemSignDashBoardSeventhDayReceivedBinding
import com.noober.background.drawable.DrawableCreator
import unnamed.DensityUtil
import unnamed.SignInfo
import unnamed.Strings

/**
 * The list is handed to the base adapter, and each item's itemType must be one of the companion
 * constants to get a layout.
 */
class SignDashBoardAdapter(signInfoList: MutableList<SignInfo>) :
    BaseMultiItemQuickAdapter<SignInfo, BaseViewHolder>(signInfoList) {

    /**
     * Each received variant is its unreceived value with a trailing 1: 1 becomes 11 and 2 becomes
     * 21.
     */
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_NORMAL_RECEIVED = 11
        const val TYPE_SEVENTH_DAY = 2
        const val TYPE_SEVENTH_DAY_RECEIVED = 21
    }
    /**
     * Refers only to the set made by the latest startBlinkAnimation call, because each call
     * replaces it.
     */
    var animatorSet: AnimatorSet? = null
    init {
        //TYPE_NORMAL普通签到时盒子
        addItemType(TYPE_NORMAL, R.layout.item_sign_dash_board_normal)
        addItemType(TYPE_NORMAL_RECEIVED, R.layout.item_sign_dash_board_normal_received)
        addItemType(TYPE_SEVENTH_DAY, R.layout.item_sign_dash_board_seventh_day)
        addItemType(TYPE_SEVENTH_DAY_RECEIVED, R.layout.item_sign_dash_board_seventh_day_received)
    }
    /**
     * Null items are skipped without binding anything.
     */
    override fun convert(holder: BaseViewHolder, item: SignInfo?) {
            item ?: return
        // An itemType outside the four constants reaches the empty else branch and leaves the
        // recycled view as it was.
        when (item.itemType) {
            TYPE_NORMAL -> {
                // Binding works only because TYPE_NORMAL was registered with this same layout in
                // init.
                val viewStub = ItemSignDashBoardNormalBinding.bind(holder.itemView)
                viewStub.tvMoney.text = item.money
                val titleDay = getDayTitle(item)
                viewStub.tvTitleDay.text = titleDay
                val tvTitleDay = viewStub.tvTitleDay
                tvTitleDay.text = titleDay
                // The title is compared with a decoded string: a match gives one background colour
                // and anything else gives the other.
                val backgroundColor = if (titleDay == Strings.decode("", "")) {
                    Color.parseColor(Strings.decode("", ""))
                } else {
                    Color.parseColor(Strings.decode("", ""))
                }
                // The text is white only when the title matches that same string, so the matching
                // box gets both the alternate background and white text.
                val textColor = if (titleDay != Strings.decode("", "")) {
                    Color.parseColor(Strings.decode("", ""))
                } else {
                    Color.WHITE
                }
                // 4 dp is converted to pixels for the current screen and used as the radius of the
                // last two corners, while the first two corners stay square.
                val titlePaddingHV = DensityUtil.dpToPxFloat(4,  holder.itemView.context)
                tvTitleDay.setTextColor(textColor)
                val drawable = DrawableCreator.Builder()
                    .setCornersRadius(0f, 0f, titlePaddingHV, titlePaddingHV)
                    .setSolidColor(backgroundColor)
                    .build()
                tvTitleDay.background = drawable
                } // 普通签到后
            // Received boxes only get their money and title. Their colours come from the layout
            // itself.
            TYPE_NORMAL_RECEIVED -> {
                val viewStub = ItemSignDashBoardNormalReceivedBinding.bind(holder.itemView)
                viewStub.tvMoney.text = item.money
                viewStub.tvTitleDay.text = getDayTitle(item)
            }
            // 第七天签到时盒子
            TYPE_SEVENTH_DAY -> {
                val viewStub = ItemSignDashBoardSeventhDayBinding.bind(holder.itemView)
                viewStub.tvMoney.text = item.money
                val titleDay = getDayTitle(item)
                val tvTitleDay = viewStub.tvTitleDay
                tvTitleDay.text = titleDay
                // The same title-driven colour and corner rules as the normal box apply to the
                // seventh-day box.
                val backgroundColor = if (titleDay == Strings.decode("", "")) {
                    Color.parseColor(Strings.decode("", ""))
                } else {
                    Color.parseColor(Strings.decode("", ""))
                }
                val textColor = if (titleDay != Strings.decode("", "")) {
                    Color.parseColor(Strings.decode("", ""))
                } else {
                    Color.WHITE

                }
                tvTitleDay.setTextColor(textColor)
                val titlePaddingHV = DensityUtil.dpToPxFloat(4,  holder.itemView.context)
                val drawable = DrawableCreator.Builder()
                    .setCornersRadius(0f, 0f, titlePaddingHV, titlePaddingHV)
                    .setSolidColor(backgroundColor)
                    .build()
                tvTitleDay.background = drawable
                // Only the unreceived seventh-day box pulses, and a pulse starts each time this
                // box is bound.
                val clRedpacket = viewStub.clRedpacket
                startBlinkAnimation(clRedpacket)
            }
            //  第七天签到后
            TYPE_SEVENTH_DAY_RECEIVED -> {
                val viewStub = ItemSignDashBoardSeventhDayReceivedBinding.bind(holder.itemView)
                viewStub.tvMoney.text = item.money
                val titleDay = getDayTitle(item)
                viewStub.tvTitleDay.text = titleDay
            }
            else -> {

            }
        }
    }

    /**
     * Scales the view from 1.05 down to 1.0 over 300 ms, then REVERSE with INFINITE repeats runs
     * it back, so it moves 1.05 → 1.0 → 1.05 without end. The two property names come from decoded
     * strings.
     */
    fun startBlinkAnimation(view: View) {
        animatorSet = AnimatorSet()
        //创建放大动画
        val scaleUpX = ObjectAnimator.ofFloat(view, Strings.decode("", ""), 1.05f, 1.0f)
        scaleUpX.repeatMode = ObjectAnimator.REVERSE
        scaleUpX.repeatCount = ObjectAnimator.INFINITE
        scaleUpX.duration = 300
        val scaleUpY = ObjectAnimator.ofFloat(view, Strings.decode("", ""), 1.05f, 1.0f)
        scaleUpY.repeatMode = ObjectAnimator.REVERSE
        scaleUpY.repeatCount = ObjectAnimator.INFINITE
        scaleUpY.duration = 300
        // Playing X and Y together keeps the two scales in step, so the view grows and shrinks
        // evenly.
        animatorSet?.playTogether(scaleUpX, scaleUpY)
        animatorSet?.start()
    }

    /**
     * The first match wins. An unsigned item whose day is one past signDay gets the first decoded
     * label: signDay 3 and day 4 gives that label. A signed item whose day equals signDay gets the
     * second label, for example day 3 with signDay 3. The status values differ, so both cases can
     * never match together.
     */
    fun getDayTitle(info: SignInfo): String {
        //0是未签到  1是已签到
        return when {
            info.status == 0 && info.signDay == info.day - 1 -> {
                Strings.decode("", "")
            }
            info.status == 1 &&  info.day == info.signDay -> {
                Strings.decode("", "")
            }
                else -> {
                 // Any other item gets a label built around its day number when the day is 1 to 7.
                 // Days outside that range get an empty title.
                 when (info.day) {
                     1 -> {
                         "" + info.day + ""
                     }

                     2 -> {
                         "" + info.day + ""
                     }

                     3 -> {
                         "" + info.day + ""
                     }

                     4 -> {
                         "" + info.day + ""
                     }

                     5 -> {
                         "" +  info.day + ""
                     }

                     6 -> {
                         "" + info.day + ""
                     }

                     7 -> {
                         "" + info.day + ""
                     }
                     else -> ""
                 }
            }
        }

    }
}
