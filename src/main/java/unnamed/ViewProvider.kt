/*
 * Supplies a View on request; implementations may return null.
 */
package unnamed

import android.view.View

interface ViewProvider {
    fun getView(): View?
}
