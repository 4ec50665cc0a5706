/*
 * A View that draws a list of bitmaps, each placed by its own Matrix, in list order. A subclass
 * overlay is drawn next, then a frame around the selected element. On touch down, onControlTouched
 * is tried first, then the top-most element under the finger is selected. One finger drags the
 * selected element, and two fingers scale and rotate it about their midpoint, by posting onto its
 * matrix in place. The last* fields carry the previous sample between events.
 */
package com.quaronia.finevideo.ui.widget.stickerview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Holds picture elements that the user moves with one finger and scales and turns with two; a tap selects the
 * element under the finger.
 */
open class ElementContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnSelectListener {
        fun onElementSelected()
        fun onElementUnselected()
        fun onElementUpdated()
    }

    /**
     * matrix is changed in place by gestures and controls; isExtra is only carried along.
     */
    class Element(val bitmap: Bitmap, val matrix: Matrix, val isExtra: Boolean) {
        /**
         * The axis-aligned box around the transformed picture. For a 100x50 bitmap turned 45
         * degrees it is about 106x106, larger than the picture.
         */
        fun bounds(): RectF = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()).also { matrix.mapRect(it) }

        fun contains(x: Float, y: Float): Boolean {
            // Maps the touch back into bitmap space, so a rotated element is hit only inside its
            // real outline. A matrix that cannot be inverted, such as one with scale 0, never
            // hits. With scale 2 and offset (10,10), the point (30,30) maps to (10,10), inside a
            // 20x20 bitmap; edges count.
            val inverse = Matrix()
            if (!matrix.invert(inverse)) return false
            val point = floatArrayOf(x, y).also { inverse.mapPoints(it) }
            return point[0] in 0f..bitmap.width.toFloat() && point[1] in 0f..bitmap.height.toFloat()
        }
    }

    /**
     * List order is both draw order and hit priority: the last element is on top.
     */
    protected val elements = ArrayList<Element>()
    protected var selected: Element? = null
    private var selectListener: OnSelectListener? = null
    private var needAutoUnSelect = true
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    private var lastAngle = 0f

    fun setOnSelectListener(listener: OnSelectListener?) {
        selectListener = listener
    }

    fun setNeedAutoUnSelect(need: Boolean) {
        needAutoUnSelect = need
    }

    /**
     * Returns the backing list itself, so it shows later additions and removals.
     */
    fun getElementList(): List<Element> = elements

    protected fun addElement(element: Element) {
        // The new element goes on top and becomes selected.
        elements.add(element)
        select(element)
    }

    protected fun select(element: Element) {
        selected = element
        // Fires on every call, including when the same element is tapped again.
        selectListener?.onElementSelected()
        invalidate()
    }

    fun clearSelection() {
        // With nothing selected, no unselect callback fires.
        if (selected == null) return
        selected = null
        selectListener?.onElementUnselected()
        invalidate()
    }

    /** Removes the selected element. */
    fun resetSelection() {
        // Element does not override equals, so this removes that exact instance even when a copy
        // shares its bitmap.
        selected?.let { elements.remove(it) }
        clearSelection()
        invalidate()
    }

    fun clearElement() {
        elements.clear()
        clearSelection()
        invalidate()
    }

    fun clearElementCache() = resetSelection()

    override fun onDraw(canvas: Canvas) {
        elements.forEach { canvas.drawBitmap(it.bitmap, it.matrix, bitmapPaint) }
        drawOverlay(canvas)
        selected?.let { drawSelection(canvas, it.bounds()) }
    }

    protected open fun drawOverlay(canvas: Canvas) {}

    protected open fun drawSelection(canvas: Canvas, bounds: RectF) {
        canvas.drawRect(bounds, framePaint)
    }

    /** Lets a subclass handle a touch on the selected element's controls; true when it did. */
    protected open fun onControlTouched(x: Float, y: Float): Boolean = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (onControlTouched(event.x, event.y)) return true
                // lastOrNull picks the top-most element under the finger.
                val hit = elements.lastOrNull { it.contains(event.x, event.y) }
                // When auto-unselect is off, a tap on empty space keeps the selection, so a drag
                // that follows still moves it.
                if (hit != null) select(hit) else if (needAutoUnSelect) clearSelection()
                lastX = event.x
                lastY = event.y
            }
            // Only the arrival of the second finger sets the span and angle baseline; a third
            // finger changes nothing.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                lastSpan = span(event)
                lastAngle = angle(event)
            }
            // Without a selection, moves are ignored but still consumed.
            MotionEvent.ACTION_MOVE -> selected?.let { element ->
                if (event.pointerCount >= 2) {
                    val midX = (event.getX(0) + event.getX(1)) / 2
                    val midY = (event.getY(0) + event.getY(1)) / 2
                    val span = span(event)
                    val angle = angle(event)
                    // lastSpan is 0 after a finger lifts, so that sample skips scaling. A span
                    // going from 200 to 220 scales by 1.1.
                    if (lastSpan > 0f) element.matrix.postScale(span / lastSpan, span / lastSpan, midX, midY)
                    // atan2 wraps at ±180, so a turn from 179 to -179 posts -358 degrees, which
                    // lands at the same orientation as +2.
                    element.matrix.postRotate(angle - lastAngle, midX, midY)
                    lastSpan = span
                    lastAngle = angle
                } else {
                    element.matrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                }
                invalidate()
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // If the lifted finger was index 0, index 1 survives, otherwise index 0. The drag
                // baseline moves to that finger so the element does not jump.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
                lastSpan = 0f
            }
            // Fires once per gesture end whenever something is selected, even if nothing moved.
            MotionEvent.ACTION_UP -> if (selected != null) selectListener?.onElementUpdated()
        }
        // Consuming every event keeps the whole gesture stream coming to this view.
        return true
    }

    /**
     * Distance between pointers 0 and 1; for (0,0) and (30,40) it is 50.
     */
    private fun span(event: MotionEvent) = hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    /**
     * Angle in degrees from pointer 0 to pointer 1 in screen axes (y down), in -180..180.
     */
    private fun angle(event: MotionEvent) =
        Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())).toFloat()
}
