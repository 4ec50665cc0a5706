/*
 * Holds a tip's settings. autoDismissDuration defaults to NEVER_DISMISS, which is -1.
 */
package unnamed

data class TipConfig(val enable: Boolean = false, val tag: String, val tipTxt: String = xh4.FF47("", ""),
                      val autoDismissDuration: Long = NEVER_DISMISS) {

    companion object {
        const val NEVER_DISMISS = -1L
        const val DEFAULT_DURATION = 2500L
    }
}
