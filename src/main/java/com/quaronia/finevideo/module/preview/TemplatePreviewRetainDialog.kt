/*
 * Shows a modal popup with two buttons, give up and save. Each button reports a click to
 * TrackUtils using its label, runs the matching callback from the caller, then closes the popup.
 * The constructor sets the layout and turns off closing by outside tap and by the back key.
 * onViewCreated binds the inflated view and wires the buttons, and onBeforeShow logs through
 * TrackUtils before each display.
 */
package com.quaronia.finevideo.module.preview

import android.content.Context
import android.view.View
import android.view.animation.Animation
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogTemplatePreviewRetainBinding
import razerdp.basepopup.BasePopupWindow
import unnamed.AnimationLoader
import unnamed.AnimationRes
import unnamed.StringDecoder
import unnamed.TrackUtils

class TemplatePreviewRetainDialog(
    context: Context,
    val onGiveUpClicked: () -> Unit,
    val onSaveClicked: () -> Unit
) : BasePopupWindow(context) {
    private var templateId = StringDecoder.decode("", "")
    private var binding: DialogTemplatePreviewRetainBinding? = null

    init {
        // inflate the content view and configure the popup's dismiss behaviour
        setContentView(createPopupById(R.layout.dialog_template_preview_retain))
        // With both outside taps and back presses disabled, the popup closes only from the two
        // buttons or from an explicit dismiss by the caller.
        setOutSideDismiss(false)
        setBackPressEnable(false)
        M(true)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationLoader.get().load(AnimationRes.POPUP).build()
    }

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // The button text is read when the click happens, so the tracked label is whatever text
        // the button shows at that moment.
        binding = DialogTemplatePreviewRetainBinding.bind(contentView).also { binding ->
            binding.tvBtnGiveUp.setOnClickListener {
                TrackUtils.trackClick(templateId, binding.tvBtnGiveUp.text.toString(), "")
                // The callback runs before dismiss(), so the caller can act while the popup is
                // still attached.
                onGiveUpClicked()
                dismiss()
            }
            binding.tvBtnSave.setOnClickListener {
                TrackUtils.trackClick(templateId, binding.tvBtnSave.text.toString(), "")
                onSaveClicked()
                dismiss()
            }
        }
    }


    override fun onBeforeShow(): Boolean {
        TrackUtils.trackDismiss(templateId, "")
        // Tracking always runs first, even if the base class then refuses the show.
        return super.onBeforeShow()
    }
}
