/*
 * Holds a list of ranked templates, each with an id, a name, a cover URL and a template type; the
 * list defaults to empty.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class RankListResponse(
    var list: List<RankListBean> = emptyList()
) {
    @Keep
    data class RankListBean(
        var id: String = "",
        var name: String = "",
        var coverUrl: String = "",
        var templateType: Int = 0
    )
}
