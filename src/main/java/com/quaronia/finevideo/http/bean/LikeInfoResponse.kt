/*
 * Response with one integer likeUser, 0 by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class LikeInfoResponse(
    var likeUser: Int = 0
)
