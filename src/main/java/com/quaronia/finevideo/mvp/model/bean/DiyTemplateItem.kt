/*
 * Template entry whose id, name, cover and type may be null, while its lock type, video URL and
 * item type default to 0 or empty.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class DiyTemplateItem(
    var id: String? = null,
    var name: String? = null,
    var coverUrl: String? = null,
    var templateType: Int? = null,
    var templateLockType: Int = 0,
    var videoUrl: String = "",
    var itemType: Int = 0
)
