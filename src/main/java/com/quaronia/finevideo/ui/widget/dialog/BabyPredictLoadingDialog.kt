package com.quaronia.finevideo.ui.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.quaronia.finevideo.R

/** Shown while the baby's face is being generated; it can't be dismissed by the user. */
class BabyPredictLoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_baby_predict_loading)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
}
