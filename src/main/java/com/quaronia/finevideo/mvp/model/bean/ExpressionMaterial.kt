/*
 * Only the three constructor values count in equals, hashCode and copy; the body properties are
 * left out.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class ExpressionMaterial(
    var materialType: Int = 0,
    var zIndex: Int = 0,
    var placeholder: String? = null
) {
    var text: String? = null
    var materialPath: String? = null
    var maxTextLenght: Int = 0
}
