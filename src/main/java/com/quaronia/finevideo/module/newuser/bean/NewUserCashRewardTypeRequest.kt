/*
 * Request body that carries a single Int reward type.
 */
package com.quaronia.finevideo.module.newuser.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class NewUserCashRewardTypeRequest(val type: Int) : BaseRequestData()
