/*
 * Response with session, membership and profile fields. Every field has a non-null default, so an
 * answer that leaves one out still yields a value.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class LoginResponse(
    var accessToken: String = "",
    var userId: String = "",
    var vip: Int = 0,
    var vipExpireTime: String = "",
    var vipExpireDay: Int = 0,
    var vipExpireTimeStr: String = "",
    var isAutoRenewal: Int = 0,
    var vipContext: String = "",
    var registerType: Int = 0,
    var phone: String = "",
    var avatarUrl: String = "",
    var nickname: String = "",
    var gender: Int = 0,
    var province: String = "",
    var city: String = "",
    var describe: String = "",
    var collectCount: Int = 0
)
