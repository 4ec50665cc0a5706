/*
 * Request body for a page of videos, filtered by template, type, class ids or classify; every
 * filter is nullable. The four properties declared in the body are set after construction, so
 * equals, hashCode and copy ignore them.
 */
package com.quaronia.finevideo.http.bean

import androidx.annotation.Keep
import com.quaronia.finevideo.http.header.BaseRequestData

@Keep
data class VideoListRequest(
    var page: Int? = null,
    var pageSize: Int? = null,
    var templateId: String? = null,
    var video: Boolean? = null,
    var type: Int? = null,
    var classIds: String? = null
) : BaseRequestData() {
    var classify: String? = null
    var showList: Boolean? = null
    var shuffleStatus: Int? = null
    var firstLaunchApp: Int? = null

    /**
     * Sets only type and classify; page, pageSize and the other filters stay null.
     */
    constructor(classify: String?, type: Int) : this(type = type) {
        this.classify = classify
    }
}
