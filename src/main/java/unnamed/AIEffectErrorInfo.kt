/*
 * Pairs a user-facing toast message with a server message, both exposed read-only.
 */
package unnamed

data class AIEffectErrorInfo(private val toastMsg: String, val serverMsg: String) {
    val toastText: String
        get() = toastMsg

    val serverText: String
        get() = serverMsg
}
