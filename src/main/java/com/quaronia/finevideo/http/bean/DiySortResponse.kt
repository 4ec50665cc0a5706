/*
 * Response wrapping a list of DiySortItem, empty by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.mvp.model.bean.DiySortItem

@Keep
data class DiySortResponse(
    var list: List<DiySortItem> = emptyList()
)
