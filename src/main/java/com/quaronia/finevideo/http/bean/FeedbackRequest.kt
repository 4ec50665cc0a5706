/*
 * A plain class rather than a data class, so equals compares identity; imgs is an array of
 * strings.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
class FeedbackRequest(
    var code: String? = null,
    var content: String? = null,
    var imgs: Array<String>? = null,
    var contact: String? = null
) : BaseRequestData()
