/*
 * Fills in the version name and size from the config and hides ignore when forceUpdate equals 1.
 * Update and close only call the listener and leave the popup open, so the listener decides what
 * happens next. Ignore calls the listener and then dismisses. Touches outside the popup do not
 * dismiss it.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.view.View
import com.quaronia.finevideo.R
import com.quaronia.finevideo.databinding.DialogNewVersionBinding
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import razerdp.basepopup.BasePopupWindow

/**
 * Offers the new version: update, close (which quits the app when the update is forced) and, for an
 * optional update, ignore.
 */
class NewVersionDialog(
    context: Context,
    private val config: CheckVersionResponse.Config,
    source: String,
    private val listener: ItemSelectListener
) : BasePopupWindow(context) {

    interface ItemSelectListener {
        fun onUpdateClick()
        fun onCloseClick(isForceUpdate: Boolean)
        /**
         * The empty default body lets listeners leave ignore unhandled.
         */
        fun onIgnoreClick() {}
    }

    init {
        setContentView(createPopupById(R.layout.dialog_new_version))
        setOutSideDismiss(false)
    }

    override fun onViewCreated(contentView: View) {
        // Any value other than 1 counts as an optional update.
        val forceUpdate = config.forceUpdate == 1
        val binding = DialogNewVersionBinding.bind(contentView)
        binding.tvVersionName.text = config.versionName
        binding.tvSize.text = config.size
        binding.tvIgnore.visibility = if (forceUpdate) View.GONE else View.VISIBLE
        binding.tvUpdate.setOnClickListener { listener.onUpdateClick() }
        binding.tvClose.setOnClickListener { listener.onCloseClick(forceUpdate) }
        binding.tvIgnore.setOnClickListener {
            listener.onIgnoreClick()
            dismiss()
        }
    }
}
