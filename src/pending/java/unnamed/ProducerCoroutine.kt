/*
 * A channel whose producer block is created but not run. The first send, offer, trySend, select
 * registration or close calls start(), and onStart then launches the block with this object as its
 * receiver.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

class ProducerCoroutine<E>(
    parentContext: CoroutineContext,
    channel: Channel<E>,
    block: suspend ProducerScope<E>.() -> Unit
) : AbstractChannel<E>(parentContext, channel, active = false), SelectBuilder<E, SendChannel<E>> {
    /**
     * Built unstarted here and handed to startCancellable in onStart.
     */
    private var continuation: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)

    override fun close(cause: Throwable?): Boolean {
        val result = super.close(cause)
        // Closing still starts the block, so it runs even if nothing was ever sent.
        start()
        return result
    }

    override fun <R> registerSelect(select: SelectInstance<R>, param: E, block: suspend (SendChannel<E>) -> R) {
        start()
        super.sendClause().registerSelect(select, param, block)
    }

    override fun sendClause(): SelectBuilder<E, SendChannel<E>> = this

    // starts the lazily created coroutine block
    override fun onStart() {
        startCancellable(continuation, this)
    }

    override fun offer(element: E): Boolean {
        start()
        return super<AbstractChannel>.offer(element)
    }

    override fun trySend(element: E): Any {
        start()
        return super<AbstractChannel>.trySend(element)
    }

    override suspend fun send(element: E) {
        start()
        return super.send(element)
    }
}
