/*
 * Request body that asks for one video's details by video id and video type, both optional.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class VideoDetailRequest(
    var videoId: String? = null,
    var videoType: Int? = null
) : BaseRequestData()
