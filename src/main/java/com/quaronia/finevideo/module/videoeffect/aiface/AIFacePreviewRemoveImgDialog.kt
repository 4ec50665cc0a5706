/*
 * Confirmation popup for removing an image. Cancel records a click and closes the popup. Remove
 * records a click, passes the click on to the caller's listener, then closes. Each recorded event,
 * including the one on a back press, is sent only when the tracker has track info.
 */
package com.quaronia.finevideo.module.videoeffect.aiface

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogAiFacePreviewRemoveImgBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.Strings
import unnamed.VideoEffectTracker

/**
 * 移除图片确认弹窗
 */
class AIFacePreviewRemoveImgDialog(context: Context, private val listener: View.OnClickListener?) :
    BasePopupWindow(context) {

    /**
     * Assigned only in onViewCreated. The init block reads it right after setContentView, so that
     * call must already have triggered onViewCreated, or the access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogAiFacePreviewRemoveImgBinding

    init {
        setContentView(createPopupById(R.layout.dialog_ai_face_preview_remove_img))
        M(true)
        binding.tvCancel.setOnClickListener {
            trackClick(Strings.decode("", ""))
            dismiss()
        }
        binding.tvRemove.setOnClickListener {
            trackClick(Strings.decode("", ""))
            // The listener is nullable. Without one, the button only records the click and closes
            // the popup.
            listener?.onClick(it)
            // Dismissal comes after the listener, so the caller handles the click while the popup
            // is still showing.
            dismiss()
        }

    }


    /**
     * Records an exposure event, then leaves the back handling and the return value to the base
     * class.
     */
    override fun onBackPressed(): Boolean {
        val trackInfo = VideoEffectTracker.getTrackInfo()
        if (trackInfo != null) {
            VideoEffectTracker.trackExposure(Strings.decode("", ""), "", trackInfo)
        }
        return super.onBackPressed()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        binding = DialogAiFacePreviewRemoveImgBinding.bind(contentView)
    }

    /**
     * 埋点：点击按钮
     */
    private fun trackClick(buttonText: String) {
        // Nothing is sent when getTrackInfo returns null.
        val trackInfo = VideoEffectTracker.getTrackInfo()
        if (trackInfo != null) {
            VideoEffectTracker.trackEvent(
                Strings.decode("", ""),
                buttonText,
                null,
                "",
                trackInfo
            )
        }
    }

    /**
     * A new animation is built on every call from the shared show resource.
     */
    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.create().loadAnimation(AnimationRes.SHOW).build()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationLoader.create().loadAnimation(AnimationRes.DISMISS).build()
    }

}
