/*
 * Shows a popup that stays open on outside touches and back presses until its confirm button is
 * tapped, which runs the caller's callback and then closes it.
 */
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
        setContentView(createPopupById(R.layout.dialog_no_face_detected))
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
        // binding must already have been assigned by onViewCreated at this point, or reading the
        // lateinit property throws UninitializedPropertyAccessException.
        binding.tvConfirm.setOnClickListener {
            // The callback runs before dismiss, so it executes while the popup is still showing.
            listener.invoke()
            dismiss()
        }
    }

    lateinit var binding: DialogNoFaceDetectedBinding

    // Binds the inflated content view once the popup has created it
    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        this.binding = DialogNoFaceDetectedBinding.bind(contentView)
    }

    /**
     * The entrance animation is built from the default animation config.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().withConfig(AnimationRes.DEFAULT).toAnimation()
    }

}
