/*
 * A cancel handler that holds one list node and calls P5C on it when invoked; the cause is
 * ignored.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

class RemoveOnCancel(private val node: LockFreeLinkedListNode) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        node.P5C()
    }

    override fun toString(): String {
        return "RemoveOnCancel[$node]"
    }

}
