/*
 * Response listing classify entries, each with an id, a name, an integer type and a classifyUrl.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class HomeListInfo(
    var classifyList: List<ClassifyListBean> = emptyList()
) {
    @Keep
    data class ClassifyListBean(
        var id: String = "",
        var name: String = "",
        var type: Int = 0,
        var classifyUrl: String = ""
    )
}
