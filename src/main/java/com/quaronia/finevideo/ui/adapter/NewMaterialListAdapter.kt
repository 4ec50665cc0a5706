/*
 * Shows a cover and a name for each material entry. The adapter is built without data, so rows
 * appear only once a list is handed to it.
 */
package com.quaronia.finevideo.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList
import unnamed.GlideImageLoader

class NewMaterialListAdapter : BaseQuickAdapter<NewMaterialList, BaseViewHolder>(R.layout.item_new_material_list) {

    override fun convert(helper: BaseViewHolder, item: NewMaterialList) {
        GlideImageLoader.loadPlaceholderImage(helper.itemView.context, item.coverUrl, helper.getView<ImageView>(R.id.iv_cover))
        helper.setText(R.id.tv_title, item.name)
    }
}
