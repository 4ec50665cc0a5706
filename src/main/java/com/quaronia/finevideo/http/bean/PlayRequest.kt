/*
 * Request data whose five fields are all nullable and default to null, so any subset can be set.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class PlayRequest(
    var videoId: String? = null,
    var localPath: String? = null,
    var type: Int? = null,
    var templateId: String? = null,
    var endActive: Int? = null
) : BaseRequestData()
