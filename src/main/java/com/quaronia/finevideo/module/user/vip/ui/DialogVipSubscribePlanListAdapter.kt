/*
 * Binds subscription plans into equal-width cells for a dialog's plan picker and highlights one
 * selected cell. convert picks the cell's look from selectedPosition, then fills in the plan name,
 * the three-part price, an optional corner tag and the total price. The price comes from
 * setPriceFromJson, which reads three fields from the item's config JSON and falls back to
 * setPriceFromText, which splits the daily price string at a separator. setSelectedPosition is the
 * only method that changes the selection, and it rebinds both the old and the new cell so convert
 * redraws them.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.ItemVipSubscribePlanDialogBinding
import com.quaronia.finevideo.mvp.model.bean.VIPSubscribePlanItem
import org.json.JSONObject
import unnamed.DensityUtil
import unnamed.DialogPlanSelectorDrawable
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.ViewUtils

/**
 * 功能：弹窗中开通VIP选择价格档位的Adapter
 *
 */
class DialogVipSubscribePlanListAdapter() :
    BaseQuickAdapter<VIPSubscribePlanItem, BaseViewHolder>(R.layout.item_vip_subscribe_plan_dialog) {
    /**
     * Adapter position of the highlighted plan; it starts at 0, so the first plan looks selected
     * before any call to setSelectedPosition.
     */
    private var selectedPosition = 0

    override fun convert(helper: BaseViewHolder, item: VIPSubscribePlanItem?) {
        // The early return leaves a reused holder's views exactly as a previous bind left them.
        if (data.isEmpty() || item == null) {
            return
        }
        val itemBindingView = ItemVipSubscribePlanDialogBinding.bind(helper.itemView)
        val itemBinding = itemBindingView
        // The cell width is a fixed dp value converted to pixels, so all plan cells are the same
        // width whatever their text; the existing params object is changed in place.
        val laypam: ViewGroup.LayoutParams = itemBinding.clItemVipSubscribePlan.layoutParams
        //动态计算item宽度
        laypam.width = DensityUtil.dip2px(107.3333333f, itemBinding.clItemVipSubscribePlan.context)


        // Both branches set the background and all four text colours because holders are reused; a
        // branch that skipped one would let a scrolled cell keep the other state's look.
        if (helper.layoutPosition == selectedPosition) {
            itemBinding.viewSelected.background = DialogPlanSelectorDrawable(true)
            itemBinding.tvBottomPriceStr.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            val primaryColor = Color.parseColor(StringDecoder.decode("", ""))
            itemBinding.tvPlanCustomPriceRmbUnitPrefix.setTextColor(primaryColor)
            itemBinding.tvPlanCustomPrice.setTextColor(primaryColor)
            itemBinding.tvPlanCustomPriceSuffix.setTextColor(primaryColor)
        } else {
            itemBinding.viewSelected.background = DialogPlanSelectorDrawable(false)
            itemBinding.tvBottomPriceStr.setTextColor(Color.parseColor(StringDecoder.decode("", "")))
            val primaryColor = Color.parseColor(StringDecoder.decode("", ""))
            itemBinding.tvPlanCustomPriceRmbUnitPrefix.setTextColor(primaryColor)
            itemBinding.tvPlanCustomPrice.setTextColor(primaryColor)
            itemBinding.tvPlanCustomPriceSuffix.setTextColor(primaryColor)
        }
        itemBinding.tvPlanName.text = item.commodityName
        // Price views get the JSON fields when configJson parses; showDayAmountStr is used only
        // when the JSON is empty or an exception is thrown.
        setPriceFromJson(item.configJson, item.showDayAmountStr, itemBinding.tvPlanCustomPriceRmbUnitPrefix, itemBinding.tvPlanCustomPrice, itemBinding.tvPlanCustomPriceSuffix)

        //是否显示角标
        if (StringUtils2.isNotEmpty(item.showDoc)) {
            // Only the left padding changes: 31 dp leaves room for the approval image shown when
            // specialTag is 1, and 8 dp is used otherwise; top, right and bottom padding are kept.
            if (item.specialTag == 1) {
                itemBinding.ivImgApproval.visibility = View.VISIBLE
                itemBinding.tvTopTag.setPadding(DensityUtil.dp2px(31, helper.itemView.context), itemBinding.tvTopTag.paddingTop, itemBinding.tvTopTag.paddingRight, itemBinding.tvTopTag.paddingBottom)
            } else {
                itemBinding.ivImgApproval.visibility = View.INVISIBLE
                itemBinding.tvTopTag.setPadding(DensityUtil.dp2px(8, helper.itemView.context), itemBinding.tvTopTag.paddingTop, itemBinding.tvTopTag.paddingRight, itemBinding.tvTopTag.paddingBottom)

            }
            itemBinding.tvTopTag.text = item.showDoc
            itemBinding.tvTopTag.visibility = View.VISIBLE
        } else {
            // With no tag text, both the tag and the approval image are hidden but still take up
            // their space.
            itemBinding.tvTopTag.visibility = View.INVISIBLE
            itemBinding.ivImgApproval.visibility = View.INVISIBLE
        }
        //价格
        item.showTotalAmountStr?.let {
            itemBinding.tvBottomPriceStr.text = it
        }
    }


    fun setPriceFromJson(
        configJson: String?,
        showDayAmountStr: String?,
        tvCurrency: TextView,
        tvAmount: TextView,
        tvUnit: TextView
    ) {
        // A missing key gives an empty string from optString rather than an error; a parse failure
        // or an exception from the bold styling drops to the text fallback.
        if (StringUtils2.isNotEmpty(configJson)) {
            try {
                val jsonObject = JSONObject(configJson!!)
                val prefix = jsonObject.optString(StringDecoder.decode("", ""))
                val amount = jsonObject.optString(StringDecoder.decode("", ""))
                val unit = jsonObject.optString(StringDecoder.decode("", ""))
                tvCurrency.text = prefix
                tvAmount.text = amount
                ViewUtils.setBoldStyle(mContext, tvAmount, false, StringDecoder.decode("", ""))
                tvUnit.text = unit
            } catch (e: Exception) {
                setPriceFromText(showDayAmountStr, tvCurrency, tvAmount, tvUnit)
            }
        } else {
            setPriceFromText(showDayAmountStr, tvCurrency, tvAmount, tvUnit)
        }
    }

    fun setPriceFromText(
        dayAmountStr: String?,
        tvCurrency: TextView,
        tvAmount: TextView,
        tvUnit: TextView
    ) {

        // Null or empty input returns before any view is touched, so the price views keep their
        // previous text.
        if (dayAmountStr == null || dayAmountStr.isEmpty()) return // 如果字符串为空，则返回
        // Example: for a 7-character string whose separator starts at index 4, the currency is
        // character 0, the amount is characters 1 to 3 and the unit is characters 4 to 6, so the
        // separator begins the unit text.
        try {
            // 查找分隔符的索引位置
            val index = dayAmountStr?.indexOf(StringDecoder.decode("", ""))
            // 获取第一个字符
            tvCurrency.text =
                dayAmountStr?.get(0)?.toString()

            // 获取第一个字符之后到分隔符之前的部分
            tvAmount.text =
                dayAmountStr?.substring(1, index!!)
            ViewUtils.setBoldStyle(mContext, tvAmount, false, StringDecoder.decode("", ""))
            // 获取从分隔符开始到字符串末尾的部分
            tvUnit.text =
                dayAmountStr?.substring(
                    index!!,
                    dayAmountStr?.length!!
                )
        } catch (e: Exception) {
            // Exceptions are only printed; views set before the failing step keep their new text.
            e.printStackTrace() // 处理异常
        }
    }


    /**
     * Example: moving from 0 to 2 stores 2 and notifies positions 0 and 2; calling again with 2
     * returns at once without a rebind.
     */
    fun setSelectedPosition(position: Int) {
        if (position == selectedPosition) {
            return
        }
        // The old position is saved before selectedPosition is overwritten, because both cells
        // must be redrawn.
        val oldItemPosition = selectedPosition
        selectedPosition = position
        // 通知适配器项改变
        notifyItemChanged(oldItemPosition) // 通知之前选中的项更新
        notifyItemChanged(selectedPosition) // 通知新选中的项更新
    }
}
