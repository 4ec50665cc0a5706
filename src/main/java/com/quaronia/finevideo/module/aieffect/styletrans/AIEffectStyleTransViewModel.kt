/*
 * Runs style transfer for a selected style item. requestConvert starts a network-lifecycle
 * coroutine on IO that reads a cached source image path and sends it, with a style value chosen by
 * mapClassifyUrl, to BDNetHelper.requestStyleTrans. On success it caches the result, posts it to
 * resultPath, records currentItem and tracks success; a response without an image shows an error
 * text instead. Loading is switched on at the start and off in finally, so it clears after
 * success, failure or cancellation.
 */
package com.quaronia.finevideo.module.aieffect.styletrans

import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.quaronia.business.net.BDNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import unnamed.Logger
import unnamed.Strings

/**
 * 风格转换
 */
class AIEffectStyleTransViewModel : AIEffectCommonViewModel() {

    /**
     * The returned scope lets callers cancel the request, and any thrown error goes to
     * onNetworkError instead of escaping.
     */
    override fun requestConvert(targetItem: AIEffectClassifyInfoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {
            Logger.i(logTag, Strings.decrypt("", ""))
            requestTime = System.currentTimeMillis()
            setLoading(true)
            val cachedPath = getCachedPath(Strings.decrypt("", ""))
            // The service receives the mapped style value, not the item's raw classifyUrl.
            val response = BDNetHelper.requestStyleTrans(cachedPath, mapClassifyUrl(targetItem.classifyUrl))
            // 协程被取消时，不要将已取消的响应用于 UI 更新
            if (scope?.isActive == true) {
                // A null image is treated as a service-side failure and reported through the error
                // fields instead.
                val generatedPath = response.image
                if (generatedPath != null) {
                    Logger.i(logTag, Strings.decrypt("", "") + targetItem.name)
                    // The cache is keyed by the raw classifyUrl, not by the mapped value sent to
                    // the service.
                    cacheResultPath(targetItem.classifyUrl, generatedPath)
                    resultPath.postValue(generatedPath)
                    // currentItem only changes after a successful result, so a failed request
                    // leaves the previous selection in place.
                    currentItem = targetItem
                    trackConvertResult(true)
                } else {
                    // Each of error_code, error_msg and log_id becomes an empty segment when null,
                    // so the message is always built.
                    val error = StringBuilder()
                        .append(Strings.decrypt("", ""))
                        .append(response.error_code ?: "")
                        .append(Strings.decrypt("", ""))
                        .append(response.error_msg ?: "")
                        .append(Strings.decrypt("", ""))
                        .append(response.log_id ?: "")
                        .toString()
                    showErrorText(error)
                }
            } else {
                // A cancelled scope only logs, so no result, error text or tracking is produced.
                Logger.w(logTag, Strings.decrypt("", ""))
            }
        }.`catch` { throwable ->
            onNetworkError(throwable)
        }.`finally` {
            // Runs after both the normal path and the catch handler.
            setLoading(false)
        }
    }

    override suspend fun generateImage(originImgBase64: String, targetItem: AIEffectClassifyInfoItem): String {
        return ""
    }

    fun getPlaceholderText(): String {
        return Strings.decrypt("", "")
    }

    /**
     * The first argument, 9, matches classifyType.
     */
    override fun createDefaultItem(): AIEffectClassifyInfoItem {
        return AIEffectClassifyInfoItem(
            9,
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

    /**
     * Each of the nine style keys has its own branch, and any other key takes the else value.
     */
    private fun mapClassifyUrl(classifyUrl: String): String {
        return when (classifyUrl) {
            STYLE_KEY_48 -> Strings.decrypt("", "")
            STYLE_KEY_49 -> Strings.decrypt("", "")
            STYLE_KEY_50 -> Strings.decrypt("", "")
            STYLE_KEY_51 -> Strings.decrypt("", "")
            STYLE_KEY_52 -> Strings.decrypt("", "")
            STYLE_KEY_53 -> Strings.decrypt("", "")
            STYLE_KEY_54 -> Strings.decrypt("", "")
            STYLE_KEY_55 -> Strings.decrypt("", "")
            STYLE_KEY_56 -> Strings.decrypt("", "")
            else -> Strings.decrypt("", "")
        }
    }

    override val classifyType: Int
        get() = 9
    override val fileNamePrefix: String
        get() = DEFAULT_STYLE_KEY
    override val logTag: String = Strings.decrypt("", "")

    companion object {
        @JvmField
        val DEFAULT_STYLE_KEY: String = Strings.decrypt("", "")

        // 风格类型 key
        @JvmField
        val STYLE_KEY_48: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_49: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_50: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_51: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_52: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_53: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_54: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_55: String = Strings.decrypt("", "")
        @JvmField
        val STYLE_KEY_56: String = Strings.decrypt("", "")
    }
}
