/*
 * Success path for loadPhotoStudioTabs in SpecialEffectContainerVM: the response's data is handed
 * unchanged to the suspended coroutine, which stores it in photoStudioTabs for tab lookups by id.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import unnamed.HttpResultCallback

class PhotoStudioTabCallback(private val continuation: Continuation<List<PhotoStudioTabItem>>) :
    HttpResultCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
    override fun onSuccess(t: HttpResult<TemplatePhotoStudioTabResponse>) {
        continuation.resumeWith(Result.success(t.data))
    }
}
