/*
 * Holds one page of video categories and whether more follow. Each category has display text, a
 * topic image and colour, a count kept as text, and a mutable list of its video templates.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.mvp.model.bean.VideoItem

@Keep
data class VideoCategoryResponse(
    var videos: List<Videos> = emptyList(),
    var isHasNext: Boolean = false
) {
    @Keep
    data class Videos(
        var name: String = "",
        var classifyName: String = "",
        var topicUrl: String = "",
        var topicColor: String = "",
        var count: String = "",
        var describe: String = "",
        var videoTemplates: MutableList<VideoItem> = mutableListOf()
    )
}
