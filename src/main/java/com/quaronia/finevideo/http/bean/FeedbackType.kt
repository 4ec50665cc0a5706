/*
 * Code/value pair with an isSelect flag, false by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class FeedbackType(
    var code: String = "",
    var value: String = "",
    var isSelect: Boolean = false
)
