/*
 * One sort entry: an id and a name, both empty by default.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class DiySortItem(
    var id: String = "",
    var name: String = ""
)
