/*
 * Holds the download URL returned for a video; it is empty when absent.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class VideoDownResponse(
    var downloadUrl: String = ""
)
