package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Toast
import com.quaronia.finevideo.databinding.ToastBabyPredictBinding

/** The baby-prediction pages' own toast: the message on a rounded dark card in the middle of the screen. */
class BabyPredictToast(private val context: Context) {

    fun showMessage(message: String?) {
        val binding = ToastBabyPredictBinding.inflate(LayoutInflater.from(context))
        binding.tvMessage.text = message
        Toast(context.applicationContext).apply {
            setGravity(Gravity.CENTER, 0, 0)
            duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            view = binding.root
        }.show()
    }
}
