package com.quaronia.finevideo.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.quaronia.finevideo.databinding.DialogAssessmentBinding

/** Asks the user to rate the app: the left button is for a complaint, the right one for a good rating. */
class AssessmentDialog(context: Context) : Dialog(context) {

    private val binding = DialogAssessmentBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
    }

    fun setOnLeftClick(onClick: (View) -> Unit) = binding.tvAssessmentLeft.setOnClickListener {
        dismiss()
        onClick(it)
    }

    fun setOnRightClick(onClick: (View) -> Unit) = binding.tvAssessmentRight.setOnClickListener {
        dismiss()
        onClick(it)
    }
}
