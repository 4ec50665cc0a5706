/*
 * Supplies the photo-conversion variant of the shared AI effect view model. It reports classify
 * type 4 and sends the original image as Base64 to the photo-conversion request, returning the
 * image field of the reply. It also builds the default item.
 */
package com.quaronia.finevideo.module.aieffect.convertphoto

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import unnamed.StringDecoder

/**
 *
 *  转照片
 *
 *
 **/

class AIEffectConvertPhotoViewModel : AIEffectCommonViewModel() {

    companion object {
        @JvmField
        val DEFAULT_TEXT: String = StringDecoder.decode("", "")
    }

    /**
     * sceneName and effectTypeName decode their text on every read, while effectSubtypeName
     * decodes once at construction and is stored.
     */
    val sceneName: String
        get() =   StringDecoder.decode("", "")
    val effectTypeName: String
        get() =   StringDecoder.decode("", "")
    val effectSubtypeName: String = StringDecoder.decode("", "")

    override val classifyType: Int get() {
        return 4
    }

    override suspend fun generateImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return VolcNetHelper.requestConvertPhoto(originImgBase64).image
    }

    fun getDefaultText(): String {
        return DEFAULT_TEXT
    }

    /**
     * Passes 4 as the first argument, the same value that classifyType reports.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
       return AIEffectClassifyInfoItem(
            4,
            "",
            "",
            "",
            StringDecoder.decode("", ""),
            "",
            0,
            StringDecoder.decode("", ""),
            0,
            21
        )
    }

}
