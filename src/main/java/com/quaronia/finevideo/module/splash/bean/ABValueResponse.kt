/*
 * Carries two integer values from a response; @Keep stops R8 shrinking it, and eid0000465 may be
 * null but defaults to 0.
 */
package com.quaronia.finevideo.module.splash.bean

import androidx.annotation.Keep

@Keep
data class ABValueResponse(
    val newUserUseMaterialAbValue: Int,//新用户是否使用模版
    val eid0000465: Int? = 0
) {
}
