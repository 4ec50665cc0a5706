package com.quaronia.substitute.common.permission

import android.app.Activity
import android.app.AlertDialog

/** Tells why a permission is needed before the system asks for it. */
object PermissionPreTipsDialog {

    fun show(activity: Activity, introduce: String, afterClicked: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(introduce)
            .setPositiveButton(android.R.string.ok) { _, _ -> afterClicked() }
            .show()
    }
}
