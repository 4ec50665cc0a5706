/*
 * One material entry: an id, a name and a cover URL, all empty by default.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class NewMaterialList(
    var id: String = "",
    var name: String = "",
    var coverUrl: String = ""
)
