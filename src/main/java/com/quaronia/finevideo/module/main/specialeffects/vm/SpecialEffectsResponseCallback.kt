/*
 * Resumes the coroutine in loadSpecialEffectsResponse with the response's data; onTabSelected
 * later searches its classifyList, tagging matches with type 1.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import unnamed.HttpResultCallback

class SpecialEffectsResponseCallback(private val continuation: Continuation<SpecialEffectsResponse?>) :
    HttpResultCallback<HttpResult<SpecialEffectsResponse>>() {
    override fun onSuccess(t: HttpResult<SpecialEffectsResponse>) {
        continuation.resumeWith(Result.success(t.data))
    }
}
