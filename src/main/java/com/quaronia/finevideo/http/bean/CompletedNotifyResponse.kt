/*
 * Response with a userWorkId and a popupType, the same pair that BasePresenter.reportPopup posts.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep

@Keep
data class CompletedNotifyResponse(
    var userWorkId: String? = null,
    var popupType: String? = null
)
