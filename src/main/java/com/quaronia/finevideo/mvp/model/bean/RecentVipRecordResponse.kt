/*
 * A list of LampsBean entries, each holding a head image URL, a user name and a minute count, all
 * empty or 0 by default.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class RecentVipRecordResponse(
    var lamps: List<LampsBean> = emptyList()
) {
    @Keep
    data class LampsBean(
        var userHeadUrl: String = "",
        var userName: String = "",
        var timeMinutes: Int = 0
    )
}
