/*
 * Pairs an optional File with an item type.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep
import java.io.File

@Keep
data class ImgFileBeanResponse(
    var file: File? = null,
    var itemType: Int = 0
) {
    /**
     * Builds an entry that has only an item type and a null file.
     */
    constructor(itemType: Int) : this(null, itemType)
}
