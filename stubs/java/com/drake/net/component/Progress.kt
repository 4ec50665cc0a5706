// Stands in for Net (com.drake.net) 3.x: a download progress value.
package com.drake.net.component

class Progress(val currentByteCount: Long, val totalByteCount: Long) {
    /** Progress in percent, 0 while the total is unknown. */
    fun progress(): Int = if (totalByteCount <= 0) 0 else (currentByteCount * 100 / totalByteCount).toInt()
}
