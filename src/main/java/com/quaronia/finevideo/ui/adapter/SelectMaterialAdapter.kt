/*
 * Each row is either a camera cell or a photo with a preview button, decided by whether its path
 * is empty. Taps on the camera cell, the image or the preview go to the item-child listener.
 */
package com.quaronia.finevideo.ui.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile

/** The photo grid of the material picker; an item without a path is the camera cell. */
class SelectMaterialAdapter : BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.item_select_material, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: LocalFile) {
        val isCamera = item.path.isEmpty()
        // setGone shows the view when the flag is true, so the camera frame appears only for the
        // camera cell, and the image and preview only for photos.
        helper.setGone(R.id.fl_camera, isCamera)
        helper.setGone(R.id.iv_image, !isCamera)
        helper.setGone(R.id.iv_preview, !isCamera)
        if (!isCamera) Glide.with(helper.itemView).load(item.path).into(helper.getView(R.id.iv_image))
        helper.addOnClickListener(R.id.fl_camera).addOnClickListener(R.id.iv_image).addOnClickListener(R.id.iv_preview)
    }

    /**
     * Returns every item with a path, in list order, which leaves out camera cells.
     */
    fun templatesFor(file: LocalFile): List<LocalFile> = data.filter { it.path.isNotEmpty() }
}
