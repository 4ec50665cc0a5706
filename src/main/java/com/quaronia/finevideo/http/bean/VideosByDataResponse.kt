/*
 * Holds a user's video data: the total number of videos and visits, the current page (1 by
 * default) and whether more pages follow. videoList nests groups of VideosBean entries, and each
 * entry has ids, a cover, a progress state and like-user fields.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class VideosByDataResponse(
    var videoCount: Int = 0,
    var visitCount: Int = 0,
    var currPage: Int = 1,
    var isHasNext: Boolean = false,
    var videoList: List<VideoListBean> = emptyList()
) {
    @Keep
    data class VideoListBean(
        var videos: List<VideosBean> = emptyList()
    ) {
        @Keep
        data class VideosBean(
            var id: String = "",
            var name: String = "",
            var coverUrl: String = "",
            var videoId: String = "",
            var videoTemplateId: String = "",
            var progressState: Int = 0,
            var allLikeUser: Int = 0,
            var showAllUser: Boolean = false
        )
    }
}
