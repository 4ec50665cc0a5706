/*
 * A video or template entry that is Serializable and implements MultiItemEntity, so a multi-type
 * adapter can choose its view type from itemType.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

@Keep
data class VideoItem(
    var id: String? = null,
    var name: String? = null,
    var coverUrl: String? = null,
    var coverGifUrl: String? = null,
    var videoUrl: String? = null,
    var uiJsonUrl: String? = null,
    var configJsonUrl: String? = null,
    var lockType: Int = 0,
    var ratio: Float = 0f,
    var templateLockType: Int = 0,
    var redirectUrl: String? = null,
    @get:JvmName("itemTypeValue") var itemType: Int = 0,
    var videoType: Int = 0,
    var extraJsonUrl: String? = null,
    var memberTag: String? = null,
    var templateType: Int? = null,
    var categoryId: String? = null,
    var classId: String? = null,
    var isAdItemType: Boolean = false,
    var ringAdId: String? = null,
    var visitCount: Int = 0,
    var visitCountStr: String? = null
) : Serializable, MultiItemEntity {
    override fun getItemType(): Int = itemType
}
