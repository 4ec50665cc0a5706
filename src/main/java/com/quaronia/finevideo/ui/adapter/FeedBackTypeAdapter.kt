/*
 * Shows each feedback type's value as a label whose selected state follows isSelect. Taps on the
 * label reach the item-child listener.
 */
package com.quaronia.finevideo.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.bean.FeedbackType

class FeedBackTypeAdapter(data: List<FeedbackType>?) :
    BaseQuickAdapter<FeedbackType, BaseViewHolder>(R.layout.item_feedback_type, data) {

    override fun convert(helper: BaseViewHolder, item: FeedbackType?) {
        helper.setText(R.id.tv_type, item?.value).addOnClickListener(R.id.tv_type)
        // A null item reads as not selected.
        helper.getView<android.view.View>(R.id.tv_type).isSelected = item?.isSelect == true
    }
}
