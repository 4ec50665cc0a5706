/*
 * Gives an image's size and file name, plus a nullable, mutable list of LayersBean entries. Each
 * layer carries its own zIndex, bound list, rotation, text limit, colors, background alpha, font
 * size and alignment. form and align are plain ints whose values this class does not define.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class ImageConfigJson(
    var width: Float = 0f,
    var height: Float = 0f,
    var fileName: String = "",
    var zIndex: Int = 0,
    var layers: MutableList<LayersBean>? = null
) {
    @Keep
    data class LayersBean(
        var form: Int = 0,
        var zIndex: Int = 0,
        var nomalImg: String? = null,
        var bound: List<Float>? = null,
        var rotate: Float = 0f,
        var text: String? = null,
        var max: Int = 0,
        var color: String? = null,
        var bgcolor: String? = null,
        var bgalpha: Float = 0f,
        var fontSize: Float = 0f,
        var align: Int = 0,
        var placeholder: String? = null
    )
}
