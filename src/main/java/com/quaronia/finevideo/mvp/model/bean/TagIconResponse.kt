/*
 * A list of tab entries, each with a type, a sort value, a name, two icon URLs, an int isHidden
 * and a composeName, all empty or 0 by default.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class TagIconResponse(
    var list: List<TabItemBean> = emptyList()
) {
    @Keep
    data class TabItemBean(
        var tabType: Int = 0,
        var sort: Int = 0,
        var tabName: String = "",
        var beforeTabIcon: String = "",
        var afterTabIcon: String = "",
        var isHidden: Int = 0,
        var composeName: String = ""
    )
}
