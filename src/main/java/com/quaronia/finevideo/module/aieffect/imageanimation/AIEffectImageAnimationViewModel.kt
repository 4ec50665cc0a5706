/*
 * Runs the image-animation AI effect. requestConvert starts a network-scoped coroutine that shows
 * loading, reads the cached origin image and calls generateImage, which sends the image to
 * VolcNetHelper.requestImageAnimation and returns the response's video field. On success the
 * result is cached under the item's classifyUrl, saved to a file, posted to resultPath and
 * recorded as currentItem. Errors go to onNetworkError, and loading is cleared in finally.
 */
package com.quaronia.finevideo.module.aieffect.imageanimation

import androidx.lifecycle.scopeNetLife
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.module.aieffect.common.AIEffectCommonViewModel
import kotlinx.coroutines.isActive
import unnamed.Logger
import unnamed.Strings

class AIEffectImageAnimationViewModel : AIEffectCommonViewModel() {
    companion object {
        private val FILE_NAME_PREFIX = Strings.decode("", "")
        private val SERVICE_CODE = Strings.decode("", "")
    }

    private val bizTypeName = Strings.decode("", "")

    var resultImage: String = ""

    override val logTag: String get() = bizTypeName

    fun getBizType() = Strings.decode("", "")

    override val fileNamePrefix: String get() = FILE_NAME_PREFIX

    override val classifyType: Int get() = 5

    fun isResultValid(result: String) = getCachedPath(SERVICE_CODE) == result

    override fun requestConvert(targetItem: AIEffectClassifyInfoItem) =
        scopeNetLife {
            setLoading(true)
            val originImageBase64 = getCachedPath(Strings.decode("", ""))
            val result = generateImage(originImageBase64, targetItem)
            // Cancellation is checked after the suspend call returns, so a cancelled request
            // neither caches nor posts a result; the finally block still clears loading.
            if (scope?.isActive != true) {
                // 整个请求被取消
                Logger.logi(Strings.decode("", ""), Strings.decode("", ""))
                return@scopeNetLife
            }
            cacheResultPath(targetItem.classifyUrl, result)
            resultImage = saveBase64ToFile(Strings.decode("", ""), result)
            // postValue allows the update from a coroutine off the main thread. Observers get the
            // raw result string, while resultImage keeps what saveBase64ToFile returned.
            resultPath.postValue(result)
            currentItem = targetItem
            trackConvertResult(true)
        }.catch { error ->
            onNetworkError(error)
        }.finally {
            setLoading(false)
        }

    override fun createDefaultItem() = AIEffectClassifyInfoItem(
        5, "", "", "", Strings.decode("", ""), "", 0, Strings.decode("", ""), 0, 21
    )

    override suspend fun generateImage(
            originImgBase64: String,
            targetItem: AIEffectClassifyInfoItem
    ): String {
        val originImageBase64 = getCachedPath(Strings.decode("", ""))
        val result = VolcNetHelper.requestImageAnimation(originImageBase64, imageMode = 1)

        return result.video
    }

}
