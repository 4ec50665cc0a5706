/*
 * Rounded background for a plan option. When selected it has a warm fill and an orange 4px border;
 * otherwise it is white with a grey border.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class DialogPlanSelectorDrawable(selected: Boolean) : GradientDrawable() {
    init {
        cornerRadius = 24f
        setColor(if (selected) Color.parseColor("#FFF6E8") else Color.WHITE)
        setStroke(4, Color.parseColor(if (selected) "#FF9A2E" else "#E3E3E3"))
    }
}
