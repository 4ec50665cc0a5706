/*
 * A full-screen preview of one file from a list. Both buttons dismiss and then report the current
 * position: back sends isBack true with no file, and use sends isBack false with the file on show.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quaronia.finevideo.databinding.DialogTemplatePreviewBinding
import com.quaronia.finevideo.mvp.model.bean.LocalFile

/** Shows one photo of the picker full screen; "use" hands it to the listener, back closes. */
class TemplatePreviewDialog(context: Context) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    var position = 0
    var currentFile: LocalFile? = null
    private var templates: List<LocalFile> = emptyList()
    private var listener: OnTemplateSelectedListener? = null
    private val binding = DialogTemplatePreviewBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding.ivBack.setOnClickListener {
            dismiss()
            listener?.onTemplateSelected(position, true, null)
        }
        binding.tvUse.setOnClickListener {
            dismiss()
            listener?.onTemplateSelected(position, false, currentFile)
        }
    }

    fun setTemplates(templates: List<LocalFile>) {
        this.templates = templates
    }

    fun setOnTemplateSelectedListener(listener: OnTemplateSelectedListener) {
        this.listener = listener
    }

    override fun show() {
        // A file set beforehand wins over position. Otherwise the file at position is taken, or
        // null when position is out of range, and it is stored so use can report it. Because
        // currentFile survives between shows, a later show ignores a new position unless
        // currentFile is cleared first.
        val file = currentFile ?: templates.getOrNull(position)
        currentFile = file
        Glide.with(context).load(file?.path).into(binding.ivImage)
        super.show()
    }

    interface OnTemplateSelectedListener {
        fun onTemplateSelected(index: Int, isBack: Boolean, localFile: LocalFile?)
    }
}
