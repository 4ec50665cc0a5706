/*
 * Response listing code/value pairs; each pair is Serializable, but the wrapper is not.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class DictResponse(
    var dictList: List<DictListBean> = emptyList()
) {
    @Keep
    data class DictListBean(
        var code: String = "",
        var value: String = ""
    ) : Serializable
}
