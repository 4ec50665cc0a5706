/*
 * Shows a bottom sheet with a four-column grid of device pictures and collects taps in the order
 * they happen. ImageLoadPresenter answers through onResult, and only result type 1 fills the grid,
 * using the first folder's files. When the tap count reaches the max count from the arguments, a
 * copy of the picks goes to the callback and the sheet dismisses. The presenter is attached in
 * initView and detached in onDestroyView.
 */
package com.quaronia.finevideo.ui.fragment

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BaseBottomSheetFragment
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import com.quaronia.finevideo.mvp.presenter.ImageLoadPresenter
import unnamed.CoroutineConstants
import unnamed.MediaSelectCallback

/** A sheet of the device's pictures; once max count pictures are tapped they go to the select callback and the sheet closes. */
class AddTemplateFragment : BaseBottomSheetFragment(), CoroutineConstants.ResultCallback {

    companion object {
        private const val KEY_MAX_COUNT = "max_count"

        fun newInstance(showCamera: Boolean, maxCount: Int, minCount: Int) = AddTemplateFragment().apply {
            arguments = Bundle().apply { putInt(KEY_MAX_COUNT, maxCount) }
        }
    }

    private var callback: MediaSelectCallback? = null
    private val presenter = ImageLoadPresenter()
    /**
     * Holds taps in order, with no duplicate check, so the same picture tapped twice is sent
     * twice.
     */
    private val selected = ArrayList<LocalFile>()
    private val pictures = object : BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.layout_cover_list_item, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: LocalFile) {
            Glide.with(mContext).load(item.path).placeholder(R.color.color_d9d9).into(helper.getView<ImageView>(R.id.iv_album_cover))
            helper.addOnClickListener(R.id.iv_album_cover)
        }
    }

    fun setOnSelectCallback(callback: MediaSelectCallback): AddTemplateFragment {
        this.callback = callback
        return this
    }

    override fun getLayoutId() = R.layout.fragment_add_template

    override fun initView() {
        val list = contentView.findViewById<RecyclerView>(R.id.rv_pictures)
        list.layoutManager = GridLayoutManager(requireContext(), 4)
        pictures.bindToRecyclerView(list)
        pictures.setOnItemChildClickListener { _, _, position ->
            selected.add(pictures.getItem(position))
            // Without arguments the limit is 1, and a missing key gives getInt's default of 0, so
            // the first tap finishes. With a max count of 3, the third tap sends three files.
            if (selected.size >= (arguments?.getInt(KEY_MAX_COUNT) ?: 1)) {
                // A copy is handed over, so the callback's list is separate from selected.
                callback?.onSelected(ArrayList(selected), null)
                dismissAllowingStateLoss()
            }
        }
        presenter.attachView(this)
        presenter.loadImages(false)
    }

    override fun <T> onResult(type: Int, result: T) {
        @Suppress("UNCHECKED_CAST")
        if (type == 1) pictures.setNewData((result as ArrayList<LocalFolder>)[0].localFiles)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
