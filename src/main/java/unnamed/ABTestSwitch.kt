/*
 * Stores and reads one experiment flag in GuidePrefs; only group 1 enables it, and it defaults to
 * off.
 */
package unnamed

object ABTestSwitch {
    fun isEnabled() = GuidePrefs.getBoolean(ABTestConstants.experimentKey, false)

    fun setEnabled(group: Int) {
        val isEnabled = group == 1
        GuidePrefs.putBoolean(ABTestConstants.experimentKey, isEnabled)
    }
}
