/*
 * Shows a popup that places a tappable image at the screen spot described by pos and records show
 * and click events with VideoEffectTracker. The init block sets the inflated layout, and
 * onViewCreated then binds the views, loads the image and wires three click handlers. The image
 * and the jump view both run onHighLightClickListener and then dismiss; the close view only
 * dismisses.
 */
package com.quaronia.finevideo.module.main.specialeffects

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogSpecialEffectNewUserGuideBinding
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectGuidePosition
import razerdp.basepopup.BasePopupWindow
import unnamed.GlideImageLoader
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class SpecialEffectNewUserGuideDialog(
    private val activity: Activity,
    private val pos: SpecialEffectGuidePosition,
    val onHighLightClickListener: () -> Unit
) : BasePopupWindow(activity) {
    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogSpecialEffectNewUserGuideBinding
    
    companion object {
        /**
         * Exposes the name to Java as a static field instead of a getter.
         */
        @JvmField
        val trackEventName = StringDecoder.decode("", "")
    }
    
    init {
        setContentView(createPopupById(R.layout.dialog_special_effect_new_user_guide))
        // The back key no longer closes the popup, so it closes only through the three click
        // handlers.
        setBackPressEnable(false)
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        VideoEffectTracker.trackShow(trackEventName, "")
        binding = DialogSpecialEffectNewUserGuideBinding.bind(contentView)
        GlideImageLoader.loadWebpWithRadius(
            activity,
            pos.imageUrl,
            binding.ivImage,
            5
        )
        binding.run {
            // Place the highlighted image over the guided target area
            ivImage.layoutParams = (ivImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = pos.width
                height = pos.height
                marginStart = pos.left
                topMargin = pos.top
            }
            ivImage.setOnClickListener {
                VideoEffectTracker.trackClick(
                    trackEventName,
                    StringDecoder.decode("", ""),
                    null,
                    null
                )
                // The callback runs before dismiss, while the popup is still showing.
                onHighLightClickListener()
                dismiss()
            }
            ivJump.setOnClickListener {
                VideoEffectTracker.trackClick(
                    trackEventName,
                    StringDecoder.decode("", ""),
                    null,
                    null
                )
                onHighLightClickListener()
                dismiss()
            }
            ivClose.setOnClickListener {
                VideoEffectTracker.trackClick(
                    trackEventName,
                    StringDecoder.decode("", ""),
                    null,
                    null
                )
                // Unlike the other two views, close skips onHighLightClickListener.
                dismiss()
            }
        }
    }
}
