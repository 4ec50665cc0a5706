/*
 * Draws the text twice when the outline is on: first the layout with a thick stroke in the outline
 * colour, then the normal text over it. A dashed frame inside the view's edges comes last.
 * Dragging moves the view through its translation, measured from where the finger first landed. A
 * touch that never passes touch slop counts as a tap and goes to the click listener.
 */
package com.quaronia.finevideo.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.abs

/** The text layer of an emoji: dragged with a finger, tapped to edit, with an optional outline, background and dashed box. */
class ExpressionTextView(context: Context) : AppCompatTextView(context) {

    private var drawBox = true
    private var drawStroke = false
    private var strokeColor = Color.BLACK
    private var textClickListener: ((View) -> Unit)? = null
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f
        color = Color.WHITE
        pathEffect = DashPathEffect(floatArrayOf(10f, 6f), 0f)
    }

    fun setDrawBox(draw: Boolean) {
        drawBox = draw
        invalidate()
    }

    fun hasDrawBox() = drawBox

    fun setDrawStroke(draw: Boolean) {
        drawStroke = draw
        invalidate()
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        setDrawStroke(true)
    }

    fun setDefaultTextFont(bold: Boolean) {
        typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /** [none] clears the background; otherwise [color] is a colour string. */
    fun setTextBackground(color: String, none: Boolean) {
        // An unparsable colour string is swallowed by runCatching and leaves the current
        // background in place.
        if (none) setBackgroundColor(Color.TRANSPARENT) else runCatching { setBackgroundColor(Color.parseColor(color)) }
    }

    fun setTextClickListener(listener: (View) -> Unit) {
        textClickListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        // The shared text paint is switched to a 6px stroke for the outline, then back to fill so
        // super.onDraw paints the text body on top.
        if (drawStroke && textLayout != null) {
            canvas.save()
            // The layout draws at its own origin, so the canvas is moved by the padding that
            // surrounds the text.
            canvas.translate(totalPaddingLeft.toFloat(), totalPaddingTop.toFloat())
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 6f
            paint.color = strokeColor
            textLayout.draw(canvas)
            paint.style = Paint.Style.FILL
            canvas.restore()
        }
        super.onDraw(canvas)
        // The 1px inset keeps the 2px dashed stroke from being half clipped at the view's edges.
        if (drawBox) canvas.drawRect(1f, 1f, width - 1f, height - 1f, boxPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used because the view itself moves under the finger.
                // Storing finger minus translation keeps the grab point fixed: translationX 50
                // with a down at rawX 300 gives downX 250, and a move to 320 sets translationX 70.
                downX = event.rawX - translationX
                downY = event.rawY - translationY
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX - downX
                val y = event.rawY - downY
                if (moved || abs(x - translationX) > touchSlop || abs(y - translationY) > touchSlop) {
                    moved = true
                    translationX = x
                    translationY = y
                }
            }
            MotionEvent.ACTION_UP -> if (!moved) textClickListener?.invoke(this)
        }
        return true
    }
}
