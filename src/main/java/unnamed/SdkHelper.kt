/*
 * Holds a channel and a nature-user flag. setAdListener calls its callback at once with null.
 */
package unnamed

class ChannelResult(val channel: String?, val natureUser: Boolean)

object SdkHelper {
    fun setAdListener(type: Int, callback: (ChannelResult?) -> Unit) = callback(null)
}
