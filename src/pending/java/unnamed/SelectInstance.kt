/*
 * Declares what a select clause calls to register disposal handles, resume or fail the waiting
 * continuation, and attempt selection, optionally together with another list operation.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlin.coroutines.Continuation

@InternalCoroutinesApi
interface SelectInstance<in R> {
    fun disposeOnSelect(handle: DisposableHandle)

    val completion: Continuation<R>

    fun wD5XA(): Boolean

    fun resumeSelectWithException(exception: Throwable)

    fun performAtomicTrySelect(desc: AtomicDesc): Any?

    fun performAtomicIfNotSelected(otherOp: LockFreeLinkedListNode.Oay?): Any?

    fun xhV(): Boolean
}
