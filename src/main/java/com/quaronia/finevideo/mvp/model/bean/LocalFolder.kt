/*
 * A named list of LocalFile; cover is left out of equality and starts empty.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class LocalFolder(
    var name: String = "",
    var localFiles: ArrayList<LocalFile> = ArrayList()
) {
    var cover: String = ""
}
