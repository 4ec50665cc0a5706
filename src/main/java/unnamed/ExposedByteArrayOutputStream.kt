/*
 * Returns the backing array without copying; only its first size() bytes are written data.
 */
package unnamed

import java.io.ByteArrayOutputStream

internal class ExposedByteArrayOutputStream(size: Int):ByteArrayOutputStream(size) {
    fun getBuffer(): ByteArray {
        return buf
    }
}
