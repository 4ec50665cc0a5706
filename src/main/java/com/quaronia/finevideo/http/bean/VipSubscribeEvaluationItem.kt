/*
 * One user review shown for the VIP subscription: avatar, nickname, text, image tag, time as text
 * and a list of image URLs.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class VipSubscribeEvaluationItem(
    var headImg: String = "",
    var nickname: String = "",
    var evaluateContent: String = "",
    var imgTag: String = "",
    var ctime: String = "",
    var evaluateImgs: List<String> = emptyList()
)
