/*
 * Shows an AlertDialog with one EditText; OK closes it only when the listener accepts the text.
 */
package com.quaronia.finevideo.utils

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

object DialogUtils {
    interface OnEditListener {
        /** Returns true when the text is accepted and the dialog may close. */
        fun onConfirm(content: String?): Boolean

        fun onDismiss()
    }

    fun showEditDialog(context: Context, text: String?, listener: OnEditListener) {
        val input = EditText(context).apply { setText(text) }
        // The builder's button listener would always dismiss, so it stays null and the button is
        // rewired after show, once getButton can return it.
        val dialog = AlertDialog.Builder(context).setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener { listener.onDismiss() }
            .show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (listener.onConfirm(input.text.toString())) dialog.dismiss()
        }
    }
}
