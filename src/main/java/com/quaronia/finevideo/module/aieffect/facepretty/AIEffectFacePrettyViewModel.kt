/*
 * Face beautification variant of the common AI effect view model: it supplies the category number,
 * default item and cache file prefix the base class works with, and turns an original image into a
 * result through one network call. generateImage sends the base64 source to VolcNetHelper's face
 * request and hands back the image field of the reply, so conversion needs no per-item parameters.
 */
package com.quaronia.finevideo.module.aieffect.facepretty

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : 美颜
 * </pre>
 */
class AIEffectFacePrettyViewModel : AIEffectCommonViewModel() {
    override val logTag: String = StringDecoder.decode("", "")

    val effectName: String
        get() = StringDecoder.decode("", "")

    /**
     * Category 2 matches the first argument of createDefaultItem, so the default item belongs to
     * this same category.
     */
    override val classifyType: Int
        get() = 2

    val effectDescription: String
        get() = StringDecoder.decode("", "")

    /**
     * The prefix comes from the companion constant, so every call yields the same value.
     */
    override val fileNamePrefix: String
        get() = CLASSIFY_KEY

    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            2,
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

    override suspend fun generateImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        // The chosen item plays no part in the request; only the source image is sent.
        val resp = VolcNetHelper.requestFacePretty(originImgBase64)
        return resp.image
    }

    companion object {
        private val CLASSIFY_KEY = StringDecoder.decode("", "")
    }
}
