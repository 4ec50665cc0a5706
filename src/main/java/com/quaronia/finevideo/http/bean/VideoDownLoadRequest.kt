/*
 * Request body that asks for a download link for one video id; the watermark and HD flags are both
 * false by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class VideoDownLoadRequest(
    var id: String? = null,
    var watermark: Boolean = false,
    var hd: Boolean = false
) : BaseRequestData()
