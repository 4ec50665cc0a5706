/*
 * Starts or resumes coroutines through their interceptor. Any exception thrown while doing so is
 * handed to a completion continuation. Each helper wraps one such step in try/catch and routes the
 * failure to resumeWithException.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

// Hands the failure to the continuation and then rethrows it.
fun resumeWithException(continuation:Continuation<*>,e:Throwable): Unit {
    // This calls the imported kotlin.coroutines extension, not this two-argument function, so
    // there is no recursion. The throw then passes the failure on to the caller as well.
    continuation.resumeWithException(e)
    throw e
}

@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutine(
    completion: Continuation<T>
) {
    try {
        // createCoroutineUnintercepted builds the coroutine without running it, and intercepted
        // wraps it for the context's dispatcher, so the body starts there.
        val intercepted = createCoroutineUnintercepted(completion).intercepted()
        intercepted.resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion,e)
    }
}

public fun<R,T> (suspend R.() -> T).startCoroutineCancellable(
    receiver:R, completion: Continuation<T>,onCancellation:((Throwable)->Unit)? = null
): Unit{
    try {
        createCoroutineUnintercepted(receiver,completion).intercepted()
            .resumeCancellableWith(Result.success(Unit),onCancellation)
    }catch (e: Throwable) {
        resumeWithException(completion,e)
    }

}

public infix fun Continuation<Unit>.resumeDirect(completion:Continuation<*>): Unit {
    try {
        val intercepted = intercepted()
        intercepted.resumeCancellableWith(Result.success(Unit))
    }catch (t: Throwable) {
        resumeWithException(completion,t)
    }
}


inline fun invokeSafely(continuation: Continuation<*>,block:()->Unit){
    try {
        block()
    }catch (t: Throwable) {
        resumeWithException(continuation,t)
    }
}
