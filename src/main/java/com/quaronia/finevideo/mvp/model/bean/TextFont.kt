/*
 * A font entry with a Long id, a name, a size and a nullable font URL.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class TextFont(
    var id: Long = 0,
    var name: String = "",
    var size: Int = 0,
    var fontUrl: String? = null
)
