/*
 * Shows three hinted text fields stacked in an AlertDialog. Only the OK button reports, passing
 * trimmed names; cancel reports nothing.
 */
package unnamed

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import com.quaronia.finevideo.R

/** Asks for an address as province, city and district, one field each; an empty district is null. */
class AddressPickerDialog(
    private val context: Context,
    private val onPicked: (Region, Region, Region?) -> Unit
) {
    /**
     * The name may be null; province and city Regions are created even when their fields are
     * blank.
     */
    class Region(val name: String?)

    fun show() {
        val fields = listOf(R.string.address_province, R.string.address_city, R.string.address_district)
            .map { hint -> EditText(context).apply { setHint(hint) } }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            fields.forEach { addView(it) }
        }
        AlertDialog.Builder(context).setView(layout)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val names = fields.map { it.text.toString().trim().ifEmpty { null } }
                // Indexes follow the field order, so 0 is the province, 1 the city and 2 the
                // district.
                onPicked(Region(names[0]), Region(names[1]), names[2]?.let { Region(it) })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
