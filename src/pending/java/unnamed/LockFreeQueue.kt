package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free queue made of linked segments.
 */
open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    @Volatile
    private var _cur: Any // QueueSegment<E>

    @Suppress("UNCHECKED_CAST")
    private inline val cur: QueueSegment<E> get() = _cur as QueueSegment<E>

    init {
        _cur = QueueSegment<E>(8, singleConsumer = singleConsumer)
    }

    /**
     * Adds last element to this queue.
     * Returns `false` if the element could not be added.
     */
    fun addLast(element: E): Boolean {
        loop@while (true) { // lock-free loop on cur
            val curSegment = cur
            when (curSegment.addLast(element)) {
                0 -> return true // added
                1 -> CUR.compareAndSet(this, curSegment, curSegment.next()) // move to next
                2 -> return false // not added
            }
        }
    }

    fun close() {
        loop@while (true) { // lock-free loop on cur
            val curSegment = cur
            if (curSegment.close()) return
            CUR.compareAndSet(this, curSegment, curSegment.next()) // move to next
        }
    }

    fun isClosed(): Boolean = cur.isClosed()

    /**
     * Removes first element from queue and returns it, or `null`.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeFirstOrNull(): E? {
        loop@while (true) { // lock-free loop on cur
            val cur = cur // read current reference once
            val result = cur.removeFirstOrNull()
            if (result !== QueueSegment.REMOVE_FROZEN) return result as E?
            CUR.compareAndSet(this, cur, cur.next()) // move to next
        }
    }

    val isEmpty: Boolean get() = cur.isEmpty
    val size: Int get() = cur.size

    fun <R> map(transform: (E) -> R): List<R> =
            cur.map(transform)

    companion object {
        private val CUR = AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java,
                /* vclass = */ Any::class.java,
                /* fieldName = */ "_cur")
    }
}
