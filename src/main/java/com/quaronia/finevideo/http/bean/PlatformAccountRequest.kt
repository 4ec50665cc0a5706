/*
 * Request data with an integer loginType and optional platform account fields: two ids, a
 * nickname, an avatar URL and a gender given as a string.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class PlatformAccountRequest(
    var loginType: Int = 0,
    var openId: String? = null,
    var unionId: String? = null,
    var nickname: String? = null,
    var avatarUrl: String? = null,
    var gender: String? = null
) : BaseRequestData()
