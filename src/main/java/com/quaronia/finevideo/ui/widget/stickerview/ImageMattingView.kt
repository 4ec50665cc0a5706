/*
 * Adds centered elements, draws a foreground bitmap over all of them and draws five colored
 * control circles around the selected element's bounds. The foreground is stretched to the view
 * and sits under the selection frame. On touch down, onControlTouched hit-tests the circles before
 * the base class picks an element. Copy, flip and rotate change elements here; delete and replace
 * only notify the callback.
 */
package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import unnamed.ElementBitmapHolder

/**
 * The cut-out editor: person elements under the template's foreground picture. The selected element has five
 * controls: delete (top left), replace (top right), copy (top middle), flip (bottom left) and rotate (bottom right).
 */
class ImageMattingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ElementContainerView(context, attrs) {

    interface OnReplaceClickCallBack {
        fun onDeleteClick(elementCount: Int)
        fun onReplaceClick()
        fun onFlipClick()
        fun onCopyClick()
        fun onRotateClick()
    }

    private var replaceCallBack: OnReplaceClickCallBack? = null
    private var foreground: Bitmap? = null
    /**
     * The drawn circle radius, 12dp; touches count within twice this.
     */
    private val radius = 12 * resources.displayMetrics.density
    private val controlPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Indexed by control position, so it must hold at least one color per control.
     */
    private val controlColors = intArrayOf(0xFFFF4D6D.toInt(), 0xFF6A3DE8.toInt(), 0xFF2ECC71.toInt(), 0xFFFFC53D.toInt(), 0xFF03A9F4.toInt())

    fun setOnReplaceClickCallBack(callBack: OnReplaceClickCallBack?) {
        replaceCallBack = callBack
    }

    fun setElementForeground(bitmap: Bitmap?) {
        foreground = bitmap
        invalidate()
    }

    fun setElement(holder: ElementBitmapHolder) {
        val bitmap = holder.bitmap
        val viewWidth = width.takeIf { it > 0 } ?: bitmap.width
        val viewHeight = height.takeIf { it > 0 } ?: bitmap.height
        // The element fits within 60% of each side. In a 1000x800 view a 500x500 bitmap gets
        // min(1.2, 0.96) = 0.96, making it 480x480 at offset (260,160). Before layout the bitmap's
        // own size stands in for the view's, giving scale 0.6.
        val scale = minOf(viewWidth * 0.6f / bitmap.width, viewHeight * 0.6f / bitmap.height)
        val matrix = Matrix().apply {
            postScale(scale, scale)
            // Posted after the scale, so the offset is in view pixels.
            postTranslate((viewWidth - bitmap.width * scale) / 2, (viewHeight - bitmap.height * scale) / 2)
        }
        addElement(Element(bitmap, matrix, holder.isExtra))
    }

    override fun drawOverlay(canvas: Canvas) {
        // Stretched to the view's size whatever its aspect ratio, and drawn after the elements so
        // it covers them.
        foreground?.let { canvas.drawBitmap(it, null, Rect(0, 0, width, height), null) }
    }

    override fun drawSelection(canvas: Canvas, bounds: RectF) {
        super.drawSelection(canvas, bounds)
        controls(bounds).forEachIndexed { index, point ->
            controlPaint.color = controlColors[index]
            canvas.drawCircle(point.x, point.y, radius, controlPaint)
        }
    }

    /**
     * Positions follow the axis-aligned bounds, so on a rotated element the corners can lie off
     * the picture.
     */
    private fun controls(bounds: RectF) = listOf(
        PointF(bounds.left, bounds.top), PointF(bounds.right, bounds.top), PointF(bounds.centerX(), bounds.top),
        PointF(bounds.left, bounds.bottom), PointF(bounds.right, bounds.bottom)
    )

    override fun onControlTouched(x: Float, y: Float): Boolean {
        val element = selected ?: return false
        val bounds = element.bounds()
        // Squared distance within 4r² means within 2r, i.e. 24dp. The first match wins, so on an
        // element narrower than 8r, a touch where the delete and copy zones overlap picks delete.
        val index = controls(bounds).indexOfFirst { (it.x - x) * (it.x - x) + (it.y - y) * (it.y - y) <= radius * radius * 4 }
        when (index) {
            // Delete removes nothing here; the callback gets the current count, the selected
            // element included.
            0 -> replaceCallBack?.onDeleteClick(elements.size)
            1 -> replaceCallBack?.onReplaceClick()
            2 -> {
                // The copy gets its own matrix offset by 2r down and right, shares the bitmap, and
                // becomes the selected top element.
                addElement(Element(element.bitmap, Matrix(element.matrix).apply { postTranslate(radius * 2, radius * 2) }, element.isExtra))
                replaceCallBack?.onCopyClick()
            }
            3 -> {
                // Mirrors across the vertical line through the bounds' center in screen axes.
                element.matrix.postScale(-1f, 1f, bounds.centerX(), bounds.centerY())
                invalidate()
                replaceCallBack?.onFlipClick()
            }
            4 -> {
                // A positive angle on the y-down canvas turns clockwise.
                element.matrix.postRotate(90f, bounds.centerX(), bounds.centerY())
                invalidate()
                replaceCallBack?.onRotateClick()
            }
            else -> return false
        }
        return true
    }
}
