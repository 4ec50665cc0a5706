/*
 * Listener interface with a single callback that receives the selected item as a string.
 */
package unnamed

interface ViewCallbacks {

    interface ClickListener {
        fun onItemSelected(item: String)
    }
}
