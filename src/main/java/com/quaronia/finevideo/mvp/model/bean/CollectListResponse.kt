/*
 * A list of CollectBean entries, each with an id, a name and a lock type; the list is empty by
 * default.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class CollectListResponse(
    var list: List<CollectBean> = emptyList()
) {
    @Keep
    data class CollectBean(
        var id: String = "",
        var name: String = "",
        var templateLockType: Int = 0
    )
}
