/*
 * Keeps one matrix, drawMatrix, as the picture's placement and copies it into the ImageView after
 * every change. fitImage resets that matrix so the picture covers fitArea and is centred on it,
 * and it runs again for each new drawable and each size change. Touches edit the same matrix: a
 * two-finger pinch scales about its focus point, and a one-finger move translates once it passes
 * touch slop. A touch that never moved ends in onTap. Subclasses narrow the fit area, the
 * touchable region and the tap action through the three open hooks.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import kotlin.math.max

/** A picture that fills its area and is moved with one finger and zoomed with two; the view above it (the alpha view) is redrawn along. */
open class CopeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /**
     * Subclasses read this matrix to draw the picture exactly as the view places it.
     */
    protected val drawMatrix = Matrix()
    private var alphaView: ImageView? = null
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            drawMatrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setAlpahView(view: ImageView) {
        alphaView = view
    }

    fun setImageFromFilePath(bitmap: Bitmap) = setImageBitmap(bitmap)

    fun setImageFromFilePath(path: String) {
        BitmapFactory.decodeFile(path)?.let { setImageFromFilePath(it) }
    }

    /** The area the picture is fitted into, in view coordinates. */
    protected open fun fitArea() = RectF(0f, 0f, width.toFloat(), height.toFloat())

    protected open fun canHandleTouch(x: Float, y: Float) = true

    protected open fun onTap() {}

    fun fitImage() {
        val d = drawable ?: return
        val area = fitArea()
        if (area.isEmpty || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        // Taking the larger factor makes the picture cover the area and crops the longer side.
        // Example: a 1000x500 picture in a 400x400 area gets scale 0.8, becomes 800x400, and is
        // shifted by 200 - 400 = -200 in x to centre it.
        val scale = max(area.width() / d.intrinsicWidth, area.height() / d.intrinsicHeight)
        drawMatrix.setScale(scale, scale)
        drawMatrix.postTranslate(area.centerX() - d.intrinsicWidth * scale / 2, area.centerY() - d.intrinsicHeight * scale / 2)
        applyMatrix()
    }

    private fun applyMatrix() {
        // Hands the image view a copy of drawMatrix and redraws the alpha view so both show the
        // new placement.
        imageMatrix = Matrix(drawMatrix)
        alphaView?.invalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitImage()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitImage()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A down outside the handled region returns false, so this view receives nothing more from
        // that gesture.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !canHandleTouch(event.x, event.y)) return false
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                moved = false
                // Stops the parent from taking the gesture over as a scroll.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP -> {
                moved = true
                // When a finger goes down or up, the anchor moves to another pointer (index 1 if
                // pointer 0 changed, else 0) so the next one-finger pan does not jump. moved is
                // set so that lifting never counts as a tap.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
            }
            // One-finger pans are skipped while a pinch is in progress, so only the detector
            // changes the matrix then.
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                val dx = event.x - lastX
                val dy = event.y - lastY
                // Until slop is passed, lastX/lastY stay at the down point, so jitter neither pans
                // nor spoils a tap. After that, each move pans by the step since the previous
                // move.
                if (moved || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    moved = true
                    drawMatrix.postTranslate(dx, dy)
                    applyMatrix()
                    lastX = event.x
                    lastY = event.y
                }
            }
            MotionEvent.ACTION_UP -> if (!moved) onTap()
        }
        return true
    }
}
