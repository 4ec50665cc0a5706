/*
 * A plain result in which ok is false and msg is null unless they are set.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class CommonResult(
    var ok: Boolean = false,
    var msg: String? = null
)
