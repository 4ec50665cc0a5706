/*
 * Holds one page of recommended video groups and whether another page follows.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class RecommendVideoResponse(
    var videos: List<VideoCategoryResponse.Videos> = emptyList(),
    var isHasNext: Boolean = false
)
