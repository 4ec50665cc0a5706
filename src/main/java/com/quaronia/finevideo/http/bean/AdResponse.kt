/*
 * Response holding a list of AdInfo under emojiClassifyHover, empty by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.mvp.model.bean.AdInfo

@Keep
data class AdResponse(
    var emojiClassifyHover: List<AdInfo> = emptyList()
)
