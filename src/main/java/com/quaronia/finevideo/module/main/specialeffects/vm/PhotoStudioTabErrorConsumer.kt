/*
 * Failure path for loadPhotoStudioTabs: the error is ignored and the caller resumes with an empty
 * list, so fetchAllTabListInfo goes on to the next load.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation

class PhotoStudioTabErrorConsumer(private val continuation: Continuation<List<PhotoStudioTabItem>>) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        continuation.resumeWith(Result.success(emptyList()))
    }
}
