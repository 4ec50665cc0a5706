/*
 * Request data with integer payType and type fields, both 0 by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class PayListRequest(
    var payType: Int = 0,
    var type: Int = 0
) : BaseRequestData()
