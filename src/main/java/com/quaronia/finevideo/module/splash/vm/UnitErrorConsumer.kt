/*
 * On any error, resumes a Unit continuation, so fetchUserDetail returns normally and startSetup
 * goes on.
 */
package com.quaronia.finevideo.module.splash.vm

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class UnitErrorConsumer(private val continuation: Continuation<Unit>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        continuation.resume(Unit)
    }
}
