/*
 * Draws a page indicator in which the current page is a pill 2 × activeHalfWidth wide and every
 * other page is a circle of radius dotRadius. Items are laid out left to right, with dotSpacing
 * after each one. onMeasure stores the computed width and height in fields. onDraw reads that
 * stored height for the pill and the circle centres, so drawing relies on a prior measure pass.
 * pageSize and currentPosition are read from BaseIndicatorView.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import com.zhpan.indicator.base.BaseIndicatorView

import unnamed.DpConverter
import unnamed.StringDecoder

class MattingGuideIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseIndicatorView(context, attrs, defStyleAttr) {

    private val activeColor = Color.parseColor(StringDecoder.decode("", ""))
    private val inactiveColor = Color.parseColor(StringDecoder.decode("", ""))
    private val inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = inactiveColor
        style = Paint.Style.FILL
    }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = activeColor
        style = Paint.Style.FILL
    }
    private val dotSpacing = DpConverter.dpToPx(context, 8f) // 点点之间的间距
    private val dotRadius = DpConverter.dpToPx(context, 3f) // 圆点半径
    private val activeHalfWidth = DpConverter.dpToPx(context, 8f) // 激活项宽度的一半
    /**
     * Running x cursor, advanced by each item's width plus dotSpacing.
     */
    private var drawOffsetX = 0 // X轴绘制偏移量
    private val rect = RectF()
    /**
     * Set only by onMeasure; zero until the first measure pass.
     */
    private var measuredWidth: Int = 0
    private var measuredHeight: Int = 0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOffsetX = 0 // 重置偏移量
        for (i in 0 until pageSize) {
            if (i == currentPosition) {
                rect.top = 0f
                rect.bottom = measuredHeight.toFloat()
                rect.left = drawOffsetX.toFloat()
                // The height is 2 × dotRadius and the corner radius is dotRadius, so the pill has
                // fully round ends. At one pixel per dp it is 16 × 6 with 3-pixel corners.
                rect.right = (rect.left + activeHalfWidth * 2)
                canvas.drawRoundRect(
                    rect,
                    dotRadius.toFloat(),
                    dotRadius.toFloat(),
                    activePaint
                )
                drawOffsetX += activeHalfWidth * 2
            } else {

                // The circle's centre sits dotRadius right of the cursor, so its left edge touches
                // the cursor just as the pill's does.
                canvas.drawCircle(
                    (drawOffsetX + dotRadius).toFloat(),
                    drawCenterY.toFloat(),
                    dotRadius.toFloat(),
                    inactivePaint
                )
                drawOffsetX += dotRadius * 2
            }
            drawOffsetX += dotSpacing // 添加点点之间的间距
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Counts dotSpacing after every item, one pill and pageSize − 1 dots, then subtracts 1. At
        // one pixel per dp with 3 pages: 3·8 + 2·3·2 + 8·2 − 1 = 51. onDraw advances 16 + 6 + 6 +
        // 3·8 = 52, the last 8 being trailing gap.
        val widthSize = pageSize * dotSpacing +
                (pageSize - 1) * dotRadius * 2 +
                activeHalfWidth * 2 - 1
        val heightSize = dotRadius * 2
        measuredWidth = widthSize
        measuredHeight = heightSize

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        setMeasuredDimension(
            MeasureSpec.makeMeasureSpec(
                widthSize, widthMode
            ),
            MeasureSpec.makeMeasureSpec(heightSize, heightMode)
        )
    }

    private val drawCenterY: Int
        get() = measuredHeight / 2
}
