/*
 * Turns a cancellable continuation into a Runnable whose run resumes it with Unit on the running
 * thread through resumeUndispatched, without dispatching again.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

class ResumeRunnable(private val dispatcher:CoroutineDispatcher,
                     continuation:CancellableContinuation<Unit>):Runnable{

    private val continuation:CancellableContinuation<Unit> = continuation


    override fun run() {
        with(continuation) { dispatcher.resumeUndispatched(Unit) }
    }
}
