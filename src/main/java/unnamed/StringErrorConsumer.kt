/*
 * Serves as the error path for string-valued requests. It treats the received value as a Throwable
 * and resumes the waiting coroutine with null.
 */
package unnamed

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class StringErrorConsumer<T>(
    private val continuation: Continuation<String?>
) : Consumer<T> {

    override fun accept(t: T) {
        onError(t as Throwable)
    }

    fun onError(e: Throwable) {
        continuation.resume(null)
    }
}
