/*
 * Holds a version number, a callback that takes an int type code and a result of any type, and a
 * source of such callbacks.
 */
package unnamed

interface CoroutineConstants {
    companion object {
        const val version: Int = 1
    }

    interface ResultCallback : ResultMarker {
        fun <T> onResult(type: Int, result: T)
    }

    interface ResultSource : ListenerSource<ResultCallback> {
        fun onChanged(changed: Boolean)
    }
}
