package com.quaronia.finevideo.ui.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.ExpressionMaterial

/** The layers of an image template: a text layer shows its text, a picture layer the chosen picture; a tap on either selects it. */
class MaterialMultipleAdapter(data: List<ExpressionMaterial>?) :
    BaseQuickAdapter<ExpressionMaterial, BaseViewHolder>(R.layout.item_material_multiple, data) {

    override fun convert(helper: BaseViewHolder, item: ExpressionMaterial) {
        val isText = item.materialType == 1
        helper.setText(R.id.tv_material_text, item.text ?: item.placeholder)
        helper.getView<View>(R.id.tv_material_text).visibility = if (isText) View.VISIBLE else View.GONE
        val image = helper.getView<ImageView>(R.id.iv_material_image)
        image.visibility = if (isText) View.GONE else View.VISIBLE
        if (!isText) Glide.with(mContext).load(item.materialPath).placeholder(R.mipmap.bg_default_image_material).into(image)
        helper.addOnClickListener(R.id.ll_material)
    }
}
