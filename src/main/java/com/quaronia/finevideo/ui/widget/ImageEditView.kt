/*
 * Builds on CopeImageView. The slot rectangle from startX/startY and viewWidth/viewHeight is both
 * the fit area and the only region that accepts a touch. onDraw rotates the canvas about the
 * slot's centre and clips to the slot before the picture is drawn. A rect set through
 * setAllImageClipBounds replaces the slot for drawing only. A white frame follows the rotated slot
 * while the frame is shown or the image is chosen. The position and size setters neither redraw
 * nor refit, so resetImage has to run after them.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import androidx.core.widget.NestedScrollView
import unnamed.ImageSelectorListener

/**
 * A picture layer of an image template: the picture shows only inside its slot (start x/y, view width/height,
 * turned by the layer's rotation). A tap inside the slot reports to the selector listener; while transforming
 * is allowed the picture moves and zooms inside the slot.
 */
class ImageEditView(context: Context) : CopeImageView(context) {

    private var startX = 0f
    private var startY = 0f
    private var viewWidth = 0f
    private var viewHeight = 0f
    private var imageRotation = 0f
    private var scale = 1f
    private var canTransform = true
    private var chooseImage = false
    private var showFrame = false
    private var clipRect: Rect? = null
    private var listener: ImageSelectorListener? = null
    private var scrollView: NestedScrollView? = null
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f
        color = Color.WHITE
    }

    /**
     * Each float edge is truncated to Int, so a slot starting at 10.7 starts at 10.
     */
    val imageRect: Rect
        get() = Rect(startX.toInt(), startY.toInt(), (startX + viewWidth).toInt(), (startY + viewHeight).toInt())

    val defaultClipBounds: Rect
        get() = imageRect

    fun setStartX(x: Float) { startX = x }
    fun setStartY(y: Float) { startY = y }
    fun setViewWidth(width: Float) { viewWidth = width }
    fun setViewHeight(height: Float) { viewHeight = height }
    fun setImageRotation(rotation: Float) { imageRotation = rotation }
    fun setScale(scale: Float) { this.scale = scale }
    fun setImageSelectorListener(listener: ImageSelectorListener) { this.listener = listener }
    fun setScrollView(scrollView: NestedScrollView?) { this.scrollView = scrollView }
    fun setCanTransform(canTransform: Boolean) { this.canTransform = canTransform }

    fun setChooseImage(choose: Boolean) {
        chooseImage = choose
        invalidate()
    }

    fun setShowFrame(show: Boolean) {
        showFrame = show
        invalidate()
    }

    fun setAllImageClipBounds(rect: Rect) {
        clipRect = rect
        invalidate()
    }

    fun resetImage() = fitImage()

    override fun fitArea() = RectF(imageRect)

    override fun canHandleTouch(x: Float, y: Float): Boolean {
        // A touch is taken only while transforming is on and the down lands in the unrotated slot
        // rect. The scroll view is then stopped from intercepting, so the drag pans the picture
        // instead of scrolling.
        if (!canTransform || !imageRect.contains(x.toInt(), y.toInt())) return false
        scrollView?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    override fun onTap() {
        listener?.onImageSelected(this, false)
    }

    override fun onDraw(canvas: Canvas) {
        val slot = RectF(clipRect ?: imageRect)
        canvas.save()
        // restore undoes both the rotation and the clip, which is why the frame below applies its
        // own rotation and is not clipped.
        canvas.rotate(imageRotation, slot.centerX(), slot.centerY())
        canvas.clipRect(slot)
        super.onDraw(canvas)
        canvas.restore()
        if (showFrame || chooseImage) {
            canvas.save()
            canvas.rotate(imageRotation, slot.centerX(), slot.centerY())
            canvas.drawRect(slot, framePaint)
            canvas.restore()
        }
    }
}
