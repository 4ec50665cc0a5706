/*
 * Request data pairing an optional videoId with an integer status, 0 by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class CollectRequest(
    var videoId: String? = null,
    var status: Int = 0
) : BaseRequestData()
