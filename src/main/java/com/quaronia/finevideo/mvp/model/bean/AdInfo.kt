/*
 * Ad entry whose fields are all non-null by default: empty strings, an empty picture list and
 * redirect type 0.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class AdInfo(
    var id: String = "",
    var adName: String = "",
    var picUrl: String = "",
    var picUrlList: List<String> = emptyList(),
    var redirectType: Int = 0,
    var redirectUrl: String = ""
)
