/*
 * Dark plan card background. When selected it has a brown fill and a gold 4px border; otherwise
 * both fill and border are dark grey.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class FullPagePlanSelectorDrawable(selected: Boolean) : GradientDrawable() {
    init {
        cornerRadius = 24f
        setColor(Color.parseColor(if (selected) "#3A2A12" else "#26262B"))
        setStroke(4, Color.parseColor(if (selected) "#F2C879" else "#3C3C44"))
    }
}
