/*
 * Equality uses only path, size and lastModified; type, faceShape and gender start at 0, 2 and -1.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class LocalFile(
    var path: String = "",
    var size: Long = 0,
    var lastModified: Long = 0
) : Serializable {
    var type: Int = 0
    var faceShape: Int = 2
    var gender: Int = -1
}
