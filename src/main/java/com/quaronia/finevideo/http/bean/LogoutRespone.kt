/*
 * Response with one integer lastLoginType, 0 by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class LogoutRespone(
    var lastLoginType: Int = 0
)
