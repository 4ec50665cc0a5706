/*
 * Setting filePath decodes that file and shows it, and null clears the picture. displayRect maps
 * the drawable's intrinsic bounds through the image matrix and rounds them to whole pixels. It is
 * empty when there is no drawable.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Shows a photo file; exports read its image matrix and the rect the photo fills on screen. */
class PhotoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    var filePath: String? = null
        set(value) {
            field = value
            // A file that fails to decode also leaves the view without a picture.
            setImageBitmap(value?.let { BitmapFactory.decodeFile(it) })
        }

    val currentMatrix: Matrix get() = imageMatrix

    val displayRect: Rect
        get() {
            val rect = Rect()
            drawable?.let {
                val bounds = RectF(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
                imageMatrix.mapRect(bounds)
                bounds.round(rect)
            }
            return rect
        }
}
