/*
 * Request body for one page of a user's videos; by default it asks for page 1 with 20 items per
 * page.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class UserVideoRequest(
    var page: Int = 1,
    var userId: String? = null,
    var pageSize: Int = 20
) : BaseRequestData()
