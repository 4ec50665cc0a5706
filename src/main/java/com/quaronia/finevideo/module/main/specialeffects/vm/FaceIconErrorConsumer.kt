/*
 * Failure path for loadFaceIcons: the Throwable is dropped and the suspended caller resumes with
 * an empty face icon list instead of an exception.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation

class FaceIconErrorConsumer(private val continuation: Continuation<List<FaceIcon>>) :
    Consumer<Throwable> {
    override fun accept(t: Throwable) {
        continuation.resumeWith(Result.success(emptyList()))
    }
}
