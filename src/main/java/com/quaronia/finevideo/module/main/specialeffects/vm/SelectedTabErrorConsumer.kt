/*
 * Failure path for loadSpecialEffectsResponse: the caller resumes with null, so
 * specialEffectsResponse stays null and onTabSelected has no classify list to search.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation

class SelectedTabErrorConsumer(private val continuation: Continuation<SpecialEffectsResponse?>) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        continuation.resumeWith(Result.success(null))
    }
}
