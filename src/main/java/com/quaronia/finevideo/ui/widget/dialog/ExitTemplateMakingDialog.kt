/*
 * Continue only closes the popup. Exit runs onExit first, then dismisses the popup and finishes
 * the activity, so the job is stopped before the page goes away.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Activity
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogExitTemplateMakingBinding
import razerdp.basepopup.BasePopupWindow

/** Asks whether to leave the making page; leaving stops the job through [onExit] and closes the page. */
class ExitTemplateMakingDialog(
    private val activity: Activity,
    private val isPublishing: Boolean,
    private val onExit: () -> Unit
) : BasePopupWindow(activity) {

    init {
        setContentView(createPopupById(R.layout.dialog_exit_template_making))
    }

    override fun onViewCreated(contentView: View) {
        val binding = DialogExitTemplateMakingBinding.bind(contentView)
        binding.tvBtnContinue.setOnClickListener { dismiss() }
        binding.tvBtnExit.setOnClickListener {
            onExit()
            dismiss()
            activity.finish()
        }
    }
}
