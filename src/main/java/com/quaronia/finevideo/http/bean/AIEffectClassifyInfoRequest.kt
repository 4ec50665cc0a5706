/*
 * Request data with four optional fields, each null until set, on top of BaseRequestData.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class AIEffectClassifyInfoRequest(
    var type: Int? = null,
    var typeId: Int? = null,
    var actionType: Int? = null,
    var classify_id: String? = null
) : BaseRequestData()
