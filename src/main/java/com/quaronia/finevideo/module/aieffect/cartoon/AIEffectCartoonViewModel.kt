/*
 * Supplies the cartoon-specific settings that AIEffectCommonViewModel reads: classify type 1, log
 * and error tags, a fallback list item and the image generation call. generateImage maps the
 * chosen item's classifyUrl to a style through resolveClassifyType, then sends that style with the
 * base64 image to VolcNetHelper.requestJPCartoon. The companion keys feed both fileNamePrefix and
 * that style lookup.
 */
package com.quaronia.finevideo.module.aieffect.cartoon

import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import unnamed.StringDecoder

class AIEffectCartoonViewModel : AIEffectCommonViewModel() {
    @JvmField
    val TAG: String = StringDecoder.decode("", "")

    override val classifyType: Int get() = 1
    override val logTag: String get() = TAG
    override val fileNamePrefix: String get() = defaultClassifyKey
    override val errorModuleTag: String get() = StringDecoder.decode("", "")

    /**
     * Arguments are positional except type, so their order must match AIEffectClassifyInfoItem's
     * constructor.
     */
    override fun createDefaultItem() = AIEffectClassifyInfoItem(
        1,
        "",
        "",
        "",
        StringDecoder.decode("", ""),
        "",
        0, StringDecoder.decode("", ""), 0, type = 21
    )


    // Maps the selected classify key to the style sent with the cartoon request
    fun resolveClassifyType(classifyUrl: String): String {
        // Keys are matched by string equality. A key outside these five yields an empty style, and
        // generateImage still sends that empty style with the request.
        return when(classifyUrl) {
            classifyUrlA -> StringDecoder.decode("", "")
            classifyUrlB -> StringDecoder.decode("", "")
            classifyUrlC -> StringDecoder.decode("", "")
            classifyUrlD -> StringDecoder.decode("", "")
            classifyUrlE -> StringDecoder.decode("", "")
            else -> ""
        }
    }

    override suspend fun generateImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String {
        return VolcNetHelper.requestJPCartoon(resolveClassifyType(targetItem.classifyUrl), originImgBase64).image
    }

    companion object {
        @JvmField
        val defaultClassifyKey: String = StringDecoder.decode("", "")
        @JvmField
        val classifyUrlA: String = StringDecoder.decode("", "")
        @JvmField
        val classifyUrlB: String = StringDecoder.decode("", "")
        @JvmField
        val classifyUrlC: String = StringDecoder.decode("", "")
        @JvmField
        val classifyUrlD: String = StringDecoder.decode("", "")
        @JvmField
        val classifyUrlE: String = StringDecoder.decode("", "")
    }
}
