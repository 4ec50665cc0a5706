/*
 * Runs the all-age generation effect. requestConvert builds a request body from a cached image
 * path and a numeric classify code taken from the chosen item's URL, then calls the service. On
 * success it caches the result path, posts it to resultPath and makes the item current. Loading is
 * switched on at the start and off in finally, and failures go to the base-class error handlers.
 * The companion URLs also act as the keys that getClassifyCode turns into 8, 20, 35, 65 or a
 * fallback of 80.
 */
package com.quaronia.finevideo.module.aieffect.allagegeneration

import androidx.lifecycle.scopeNetLife

import com.drake.net.scope.AndroidScope
import com.quaronia.business.bean.TCServiceFTResponse
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive

import unnamed.Logger
import unnamed.Strings

class AIEffectAllAgeGenerationViewModel : AIEffectCommonViewModel() {

    override val logTag: String = Strings.decrypt("", "")

    companion object {
        @JvmField
        val DEFAULT_CLASSIFY_URL = Strings.decrypt("", "")
        @JvmField
        val CLASSIFY_URL_8 = Strings.decrypt("", "")
        @JvmField
        val CLASSIFY_URL_20 = Strings.decrypt("", "")
        @JvmField
        val CLASSIFY_URL_35 = Strings.decrypt("", "")
        @JvmField
        val CLASSIFY_URL_65 = Strings.decrypt("", "")
        @JvmField
        val CLASSIFY_URL_EXTRA = Strings.decrypt("", "")
    }

    override val classifyType: Int get() {
        return 3
    }

    /**
     * The first argument, 3, matches classifyType.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            3,
            "",
            "",
            "",
            Strings.decrypt("", ""),
            "",
            0,
            Strings.decrypt("", ""),
            0,
            21
        )
    }

    fun getDefaultClassifyUrl(): String {
        return DEFAULT_CLASSIFY_URL
    }

    override suspend fun generateImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String {
        return ""
    }

    /**
     * 根据所选分类请求生成结果图
     */
    override fun requestConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        // Runs on Dispatchers.IO. Exceptions reach catch, and finally runs on every outcome.
        return scopeNetLife(Dispatchers.IO) {
            Logger.info(logTag, Strings.decrypt("", ""))
            val startTime = System.currentTimeMillis()
            requestTime = startTime
            setLoading(true)
            val particularPath = getCachedPath(Strings.decrypt("", ""))

            val url = Strings.decrypt("", "")

            val requestBody = TCNetHelper.buildRequestBody(particularPath, getClassifyCode(targetItem.classifyUrl))

            val result: TCServiceFTResponse = TCNetHelper.requestService(url, payload = requestBody)
            val serviceFTResponse = result.response
            // A null scope counts as inactive, so a cancelled request drops its result instead of
            // posting a stale image.
            if (scope?.isActive != true) {
                Logger.warn(logTag, Strings.decrypt("", ""))
                return@scopeNetLife
            }
            val resultImage = serviceFTResponse.resultImage
            val error = serviceFTResponse.error

            // If both fields are set, the image wins. If neither is set, nothing is posted and
            // only the loading state is cleared.
            if (resultImage != null) {
                Logger.info(logTag, Strings.decrypt("", "") + targetItem.name)
                cacheResultPath(targetItem.classifyUrl, resultImage)
                // postValue is used because this block runs on a background thread.
                resultPath.postValue(resultImage)
                currentItem = targetItem
                trackConvertResult(true)
            } else if (error != null) {
                onVisualError(error)
            }
        }.catch { e ->
            onNetworkError(e)
        }.finally {
            // Clears loading after success, service error, early return or exception alike.
            setLoading(false)
        }
    }

    override val fileNamePrefix: String get() {
        return Strings.decrypt("", "")
    }

    /**
     * 将分类 URL 映射到对应的 classify_code
     * 
     * @param classifyUrl 分类 URL，不应为 null
     */
    fun getClassifyCode(classifyUrl: String): Int {
        // The when compares with equals in order, so the first matching constant wins. For
        // example, a URL equal to CLASSIFY_URL_35 gives 35, and any URL matching none of the four
        // gives 80.
        return when (classifyUrl) {
            CLASSIFY_URL_8 -> 8
            CLASSIFY_URL_20 -> 20
            CLASSIFY_URL_35 -> 35
            CLASSIFY_URL_65 -> 65
            else -> 80
        }
    }

}
