/*
 * Serializable holder for one template's detail. The constructor takes the core fields, while the
 * six body properties start as null or 0 and are set after construction.
 */
package com.quaronia.finevideo.mvp.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class VideoDetailModel(
    var templateId: String?,
    var templateName: String?,
    var templateType: Int,
    var templateDesc: String?,
    var templateSource: String?,
    var coverUrl: String?,
    var coverUrlShort: String?,
    var coverGifUrl: String?,
    var sharePicUrl: String?,
    var sharePath: String?,
    var originalId: String?,
    var categoryName: String?,
    var outputPath: String?,
    var musicPath: String?,
    var templateLockType: Int,
    var templateIndex: Int,
    var duration: Long,
    var replaceSeconds: Int,
    var captureYCoordinate: Int,
    var picNums: Int,
    var textNums: Int,
    var imageResizable: Boolean,
    var tryType: Int,
    var vipTryTimes: Int
) : Serializable {
    /**
     * These are outside the constructor, so callers must set them separately after building the
     * model.
     */
    var configJsonUrl: String? = null
    var uiJsonUrl: String? = null
    var extraJsonUrl: String? = null
    var videoType: Int = 0
    var userWorkId: String? = null
    var popupType: String? = null
}
