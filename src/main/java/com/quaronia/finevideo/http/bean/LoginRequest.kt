/*
 * Request data with an integer loginType, 0 by default, plus an optional code and phone.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class LoginRequest(
    var loginType: Int = 0,
    var code: String? = null,
    var phone: String? = null
) : BaseRequestData()
