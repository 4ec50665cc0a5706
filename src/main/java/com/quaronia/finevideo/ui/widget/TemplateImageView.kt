package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A template's picture: the file, the template's size, and the base and user transforms that exports apply. */
class TemplateImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    var filePath: String? = null
    var templateWidth = 0f
    var templateHeight = 0f
    val baseMatrix = Matrix()
    val transformMatrix = Matrix()
}
