/*
 * Both partner checks always return false, so every caller takes the non-partner path.
 */
package unnamed

object ChannelChecker {
    fun isPrimaryPartner() = false
    fun isSecondaryPartner() = false
}
