/*
 * Shows short toasts from text or string resources, under many method names and aliases that all
 * end in the same text method. Null or empty text shows nothing. When no context is given, the
 * application context is used, so callers need not hold an activity.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.blankj.utilcode.util.Utils

object ToastUtils2 {
    @JvmStatic
    fun show(text: CharSequence?, context: Context? = null) {
        if (text.isNullOrEmpty()) return
        // The application context is taken even when an activity is passed, so the toast does not
        // keep the activity alive.
        Toast.makeText(context?.applicationContext ?: Utils.getApp(), text, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun show(resId: Int, context: Context? = null) {
        // The resource is resolved in the given context, or in the application if none is given,
        // then shown through the text method.
        val ctx = context ?: Utils.getApp()
        show(ctx.getString(resId), ctx)
    }

    @JvmStatic fun showMessage(text: CharSequence?, context: Context? = null) = show(text, context)
    @JvmStatic fun showMessage(resId: Int, context: Context? = null) = show(resId, context)
    @JvmStatic fun showMessageRes(resId: Int, context: Context? = null) = show(resId, context)
    @JvmStatic fun showRes(resId: Int, context: Context? = null) = show(resId, context)
    @JvmStatic fun showToast(text: CharSequence?, context: Context? = null) = show(text, context)
    @JvmStatic fun showToastRes(resId: Int, context: Context? = null) = show(resId, context)
    @JvmStatic fun showToastText(text: CharSequence?, context: Context? = null) = show(text, context)
    @JvmStatic fun showShort(text: CharSequence?, context: Context? = null) = show(text, context)
    @JvmStatic fun showText(text: CharSequence?, context: Context? = null) = show(text, context)
    @JvmStatic fun showToast(resId: Int, context: Context? = null) = show(resId, context)
    @JvmStatic fun showToastText(resId: Int, context: Context? = null) = show(resId, context)
    @JvmStatic fun showShort(resId: Int, context: Context? = null) = show(resId, context)
}

fun showToast(text: CharSequence?, context: Context?) = ToastUtils2.show(text, context)

typealias ToastHelper = ToastUtils2
typealias ToastUtils = ToastUtils2
typealias ToastUtil = ToastUtils2
