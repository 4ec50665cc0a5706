/*
 * Success handler for a top banner request. Null or empty data resumes the caller with an empty
 * list and is not cached, so the next loadTopBannerList for that tab requests again. Non-empty
 * data is first stored in topBannerCache under tabId and then returned.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import unnamed.HttpResultCallback

class TopBannerConfigCallback(
    private val continuation: Continuation<List<SpecialEffectTopBannerConfig>>,
    private val vm: SpecialEffectContainerVM,
    private val tabId: Int
) : HttpResultCallback<HttpResult<List<SpecialEffectTopBannerConfig>>>() {
    override fun onSuccess(t: HttpResult<List<SpecialEffectTopBannerConfig>>) {
        val data = t.data
        if (data.isNullOrEmpty()) {
            continuation.resumeWith(Result.success(emptyList()))
            return
        }
        vm.topBannerCache[tabId] = data
        continuation.resumeWith(Result.success(data))
    }
}
