/*
 * Holds one push message: its action type, its title and its send time as text.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class PushMessageInfo(
    var actionType: Int = 0,
    var title: String = "",
    var send_time: String = ""
)
