/*
 * Request body for editing a user profile: avatar, gender, nickname, province, city, district and
 * description. Every field is nullable and starts as null.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class UpdateUserRequest(
    var avatarUrl: String? = null,
    var gender: Int? = null,
    var nickname: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var describe: String? = null
) : BaseRequestData()
