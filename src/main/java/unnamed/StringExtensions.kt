/*
 * Extension that passes a string and a key to StringDecoder.decode.
 */
package unnamed

fun String.decrypt(key: String): String = StringDecoder.decode(this, key)
