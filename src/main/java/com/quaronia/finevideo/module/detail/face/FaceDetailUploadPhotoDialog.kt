/*
 * Shows a popup offering to take a photo or pick one from the album, and forwards each tap to an
 * optional Listener, so a null listener makes those taps do nothing. Only the close button also
 * dismisses the popup itself.
 */
package com.quaronia.finevideo.module.detail.face

import android.content.Context
import android.graphics.Color
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogFaceDetailUploadPhotoBinding
import razerdp.basepopup.BasePopupWindow

class FaceDetailUploadPhotoDialog(
    context: Context,
    private val listener: Listener?,
    private val translateBg: Boolean = false
) : BasePopupWindow(context) {

    private lateinit var binding: DialogFaceDetailUploadPhotoBinding

    init {
        // This call must come first, because the lateinit binding is assigned only in
        // onViewCreated, and the click listeners below would otherwise touch an uninitialized
        // binding.
        setContentView(createPopupById(R.layout.dialog_face_detail_upload_photo))
        M(false)
        binding.llBtnTakePhoto.setOnClickListener {
            listener?.onTakePhotoClicked()
        }
        binding.llBtnSelectFromAlbum.setOnClickListener {
            listener?.onSelectFromAlbumClicked()
        }
        binding.ivBtnClose.setOnClickListener{
            listener?.onCloseClicked()
            dismiss()
        }
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogFaceDetailUploadPhotoBinding.bind(contentView)
        // When translateBg is true, the backdrop is made fully transparent; otherwise the layout's
        // own background stays.
        if (translateBg) {
            binding.flBg.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    interface Listener {
        fun onTakePhotoClicked()
        fun onSelectFromAlbumClicked()
        fun onCloseClicked()
    }
}
