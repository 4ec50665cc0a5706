/*
 * Response with a playAuth string and a nested VideoMeta holding the videoId, both non-null by
 * default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class PlayResponse(
    var playAuth: String = "",
    var videoMeta: VideoMeta = VideoMeta()
) {
    @Keep
    data class VideoMeta(
        var videoId: String = ""
    )
}
