/*
 * A serializable list item that exchangeByVideoItem fills from a VideoItem; its ad flag is private
 * and read only through isAdItemType.
 */
package com.quaronia.finevideo.mvp.model

import androidx.annotation.Keep
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import java.io.Serializable

@Keep
class VideoTemplateItem : Serializable {
    /**
     * This field is non-null, so exchangeByVideoItem turns a null item id into an empty string.
     */
    var templateId: String = ""
    var templateName: String? = null
    var coverUrl: String? = null
    var coverGifUrl: String? = null
    var videoUrl: String? = null
    var lockType: Int = 0
    var templateLockType: Int = 0
    var itemType: Int = 0
    var videoType: Int = 0
    var templateType: Int? = null
    private var adItem: Boolean = false

    /**
     * Copies every field of this class from the VideoItem, overwriting all earlier values.
     */
    fun exchangeByVideoItem(item: VideoItem) {
        templateId = item.id.orEmpty()
        templateName = item.name
        coverUrl = item.coverUrl
        coverGifUrl = item.coverGifUrl
        videoUrl = item.videoUrl
        lockType = item.lockType
        templateLockType = item.templateLockType
        itemType = item.itemType
        videoType = item.videoType
        templateType = item.templateType
        adItem = item.isAdItemType
    }

    fun isAdItemType(): Boolean = adItem
}
