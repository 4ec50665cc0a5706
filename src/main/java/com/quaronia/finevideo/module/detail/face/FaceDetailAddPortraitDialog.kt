/*
 * Pop-up with an add row and a close button, each reported to an optional listener. Close also
 * dismisses the pop-up, while add leaves it open. The binding is lateinit and filled in
 * onViewCreated, so it must be assigned before the click setup in init runs.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.view.View

import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailAddPortraitBinding

import razerdp.basepopup.BasePopupWindow

class FaceDetailAddPortraitDialog(mContext: Context, val listener: Listener?) :
    BasePopupWindow(mContext) {

    private lateinit var binding: DialogFaceDetailAddPortraitBinding

    init {
        setContentView(createPopupById(R.layout.dialog_face_detail_add_portrait))
        M(false)

        binding.llAdd.setOnClickListener {
            listener?.onAdd()
        }
        binding.ivBtnClose.setOnClickListener {
            listener?.onClose()
            dismiss()
        }

    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailAddPortraitBinding.bind(contentView)
    }

    interface Listener {
        fun onClose()
        fun onAdd()
    }
}
