/*
 * Lets a thread wait for a coroutine that finishes with Unit. The coroutine's completion calls
 * resumeWith, which stores the result and wakes waiters. awaitResult waits on the same monitor
 * until that result is set.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BlockingContinuation : Continuation<Unit> {

    /**
     * Stays null until resumeWith stores the outcome.
     */
    var result:Result<Unit>? = null

    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    // Blocks until a result has been delivered, then rethrows a failure.
    @Throws(InterruptedException::class)
    fun awaitResult(){
        synchronized(this){
            // The null check is repeated after every wake-up, so a spurious wake-up just waits
            // again.
            while (true) {
                val result = this.result
                if (result == null) {
                    (this as java.lang.Object).wait()
                } else {
                    result.getOrThrow()
                    return
                }
            }
        }
    }

    override fun resumeWith(result: Result<Unit>) {
        synchronized(this){
            this.result = result
            (this as java.lang.Object).notifyAll()
        }
    }
}
