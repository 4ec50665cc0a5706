/*
 * Draws a card background as a 1dp rounded outline plus a 20dp band along the bottom whose lower
 * corners are rounded. Paths are rebuilt in onBoundsChange and only replayed in draw, so draw
 * relies on the bounds having been set first. The selected flag is fixed at construction. A
 * selected drawable draws the outline and the band in the selected colour, and an unselected one
 * draws only the band in the unselected colour.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable

import com.quaronia.finevideo.AppContext

class SelectableRoundDrawable(private val selected: Boolean) : ShapeDrawable() {

    companion object {
        /**
         * Sizes are computed once from the application context and shared by all instances.
         */
        val strokeWidth = DensityUtils.dpToPx(1, AppContext.getInstance()).toFloat()
        val cornerRadius = DensityUtils.dpToPx(3, AppContext.getInstance()).toFloat()

        // 未选中颜色
        val unselectedColor = Color.parseColor(StringDecoder.decode("", ""))

        // 选中颜色
        val selectedColor = Color.parseColor(StringDecoder.decode("", ""))

        /**
         * Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the two bottom
         * corners are rounded.
         */
        val cornerRadii = floatArrayOf(
            0f,
            0f,
            0f,
            0f,
            cornerRadius,
            cornerRadius,
            cornerRadius,
            cornerRadius
        )
    }

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val roundRectPath = Path()
    private var contentRect = RectF()
    private var bottomRect = RectF()
    private var bottomPath = Path()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var halfStrokeWidth = 0f

    init {
        strokePaint.apply {
            this.strokeWidth = SelectableRoundDrawable.strokeWidth
            style = Paint.Style.STROKE
            isDither = true
            // Half the stroke width is kept to inset the outline, so the stroke, which is centred
            // on the path, stays inside the bounds.
            halfStrokeWidth = this.strokeWidth * 0.5f
            color = selectedColor
        }
        fillPaint.apply {
            color = selectedColor
            style = Paint.Style.FILL_AND_STROKE
            isDither = true
        }
    }


    override fun draw(canvas: Canvas) {
        if (selected) {
            canvas.drawPath(roundRectPath, strokePaint)
        } else {
            // The colour change lasts for this instance, which holds because selected never
            // changes.
            fillPaint.color = unselectedColor
        }
        canvas.drawPath(bottomPath, fillPaint)
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Example: horizontal bounds 0..100 with a 1px stroke give an outline rect of 0.5..99.5.
        contentRect.set(
            bounds.left + halfStrokeWidth,
            bounds.top + halfStrokeWidth,
            bounds.right - halfStrokeWidth,
            bounds.bottom - halfStrokeWidth
        )
        roundRectPath.reset()
        roundRectPath.addRoundRect(contentRect, cornerRadius, cornerRadius, Path.Direction.CW)
        // The band spans the full width and the bottom 20dp of the bounds, without the stroke
        // inset.
        bottomRect.set(
            bounds.left.toFloat(),
            bounds.bottom.toFloat() - DensityUtils.dpToPx(20, AppContext.getInstance()),
            bounds.right.toFloat(),
            bounds.bottom.toFloat()
        )
        bottomPath.reset()
        bottomPath.addRoundRect(bottomRect, cornerRadii, Path.Direction.CW)
    }

}
