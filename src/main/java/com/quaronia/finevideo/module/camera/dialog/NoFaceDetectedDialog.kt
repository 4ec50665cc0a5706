package com.quaronia.finevideo.module.camera.dialog

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNoFaceDetectedBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes

class NoFaceDetectedDialog(context: Context, val listener: () -> Unit) :
    BasePopupWindow(context) {
    init {
        g(QYA(R.layout.dialog_no_face_detected))
        K(false)
        VRN(false)
        M(true)
        binding.tvConfirm.setOnClickListener {
            listener.invoke()
            ydD()
        }
    }

    lateinit var binding: DialogNoFaceDetectedBinding

    // Binds the inflated content view once the popup has created it
    override fun KVyZz(contentView: View) {
        super.KVyZz(contentView)
        this.binding = DialogNoFaceDetectedBinding.bind(contentView)
    }

    override fun Kgh(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).toAnimation()
    }

}
