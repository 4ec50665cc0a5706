package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Continuation with an empty context that ignores any result it is resumed with.
 */
internal object EmptyContinuation : Continuation<Any?> {
    /**
     * Returns [EmptyCoroutineContext].
     */
    override val context: CoroutineContext = EmptyCoroutineContext

    /**
     * Values and exceptions alike are dropped, so a failure resumed here goes unreported.
     */
    override fun resumeWith(result: Result<Any?>) {}
}
