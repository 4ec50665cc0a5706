/*
 * Request data carrying an optional templateId and an optional useFreeUse value.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class AddMakeNumRequest(
    var templateId: String? = null,
    var useFreeUse: Int? = null
) : BaseRequestData()
