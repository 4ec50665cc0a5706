package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import java.io.File
import java.io.FileOutputStream

/** The face area of a picture: the user moves and zooms the picture, clipAndSave keeps what the view shows. */
class ClipView(context: Context) : CopeImageView(context) {

    /** Draws [bitmap] as shown into a [width] x [height] picture, saves it in the cache and hands its path to [onSaved]. */
    fun clipAndSave(bitmap: Bitmap, width: Int, height: Int, onSaved: (String) -> Unit) {
        if (this.width <= 0 || this.height <= 0) return
        val clipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(clipped)
        canvas.scale(width.toFloat() / this.width, height.toFloat() / this.height)
        canvas.drawBitmap(bitmap, drawMatrix, Paint(Paint.FILTER_BITMAP_FLAG))
        val file = File(context.cacheDir, "clip_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { clipped.compress(Bitmap.CompressFormat.PNG, 100, it) }
        clipped.recycle()
        onSaved(file.absolutePath)
    }
}
