/*
 * Holds the list of text fonts from the server, which is empty by default.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.mvp.model.bean.TextFont

@Keep
data class TextFontResponse(
    var fontInfoList: List<TextFont> = emptyList()
)
