package com.quaronia.substitute.product.high

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object DataParseModel {
    /** Draws [view] as it is on screen into a new bitmap of its size. */
    fun getViewBitmap(context: Context, view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
