/*
 * Bridges a successful HTTP callback into a suspended coroutine: onSuccess resumes the waiting
 * continuation with the faceIconList from the response's data, which loadFaceIcons in
 * SpecialEffectContainerVM returns.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import unnamed.HttpResultCallback

class FaceIconCallback(private val continuation: Continuation<List<FaceIcon>>) :
    HttpResultCallback<HttpResult<HomeResponse>>() {
    override fun onSuccess(t: HttpResult<HomeResponse>) {
        continuation.resumeWith(Result.success(t.data.faceIconList))
    }
}
