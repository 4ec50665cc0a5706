/*
 * Request body that carries one template id, which is null until set.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class SaveGroupRequest(
    var templateId: String? = null
) : BaseRequestData()
