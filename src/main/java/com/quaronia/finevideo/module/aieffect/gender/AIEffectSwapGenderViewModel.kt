/*
 * Gender swap variant of the common AI effect view model, which replaces the base request flow
 * with its own coroutine. requestConvert marks loading and the request time, reads a cached input,
 * and calls a TC service whose payload carries a gender code mapped from the item's classifyUrl. A
 * returned image is cached under that classifyUrl, posted to resultPath and becomes currentItem; a
 * returned error goes to onVisualError, and thrown failures go to onTCNetworkError.
 */
package com.quaronia.finevideo.module.aieffect.gender

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.LogHelper
import unnamed.StringDecoder

/**
 * <pre>
 *     desc   : AI换性别
 * </pre>
 */
class AIEffectSwapGenderViewModel : AIEffectCommonViewModel() {

    override fun requestConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            LogHelper.info(logTag, StringDecoder.decode("", ""))
            // The timestamp is set before the request, so it marks when this conversion started.
            requestTime = System.currentTimeMillis()
            setLoading(true)

            val prompt = getCachedPath(
                StringDecoder.decode("", "")
            )
            val basePartRes = TCNetHelper.requestService(
                action = StringDecoder.decode("", ""),
                payload = TCNetHelper.buildPayload(
                    prompt,
                    genderTypeOf(targetItem.classifyUrl)
                )
            ).response

            // If the view model's scope is missing or no longer active, the response is dropped
            // before it can be cached or posted.
            val scope = this@AIEffectSwapGenderViewModel.scope
            if (scope == null || !scope.isActive) {
                LogHelper.warn(logTag, StringDecoder.decode("", ""))
                return@scopeNetLife
            }

            val base64Result = basePartRes.resultImage
            val error: TCVisualError? = basePartRes.error

            // An image takes priority over an error; when the response has neither, nothing is
            // posted and only loading is cleared.
            if (base64Result != null) {
                LogHelper.info(logTag, StringDecoder.decode("", "") + targetItem.name)
                cacheResultPath(targetItem.classifyUrl, base64Result)
                resultPath.postValue(base64Result)
                currentItem = targetItem

                trackConvertResult(true)
            } else if (error != null) {
                onVisualError(error)
            }
        }.catch { th ->
            onTCNetworkError(th)
        }.finally {
            // Runs after the block ends, including the early return and the catch path, so loading
            // is always switched off.
            setLoading(false)
        }
    }

    /**
     * @param presetClassifyId 女性 1  男性 0
     */
    private fun genderTypeOf(presetClassifyId: String): Int {
        // Any id other than the two symbols falls back to 0, the same code as male; for example,
        // an unknown classifyUrl yields 0.
        return when {
            presetClassifyId == MALE_SYMBOL -> 0

            presetClassifyId == FEMALE_SYMBOL -> 1

            else -> 0
        }
    }

    override val classifyType: Int
        get() = 6

    val effectDescription: String
        get() = StringDecoder.decode("", "")

    override val logTag: String = StringDecoder.decode("", "")

    /**
     * Uses category 6, the same value as classifyType.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            6,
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

    override val fileNamePrefix: String
        get() = CLASSIFY_KEY

    override suspend fun generateImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String {
        return ""
    }

    companion object {
        private val FEMALE_SYMBOL = StringDecoder.decode("", "")
        private val MALE_SYMBOL = StringDecoder.decode("", "")

        private val CLASSIFY_KEY = StringDecoder.decode("", "")
    }
}
