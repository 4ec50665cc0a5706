/*
 * Wraps one channel code, which is 0 by default; VIPSubscribePlanItem holds a list of these.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class PayChannel(
    var channelCode: Int = 0
)
