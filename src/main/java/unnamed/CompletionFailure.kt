package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.jvm.JvmField
import kotlin.jvm.Volatile

internal open class CompletionFailure(
        @JvmField val cause: Throwable,
        handled: Boolean = false
) {
    /**
     * An Int rather than a Boolean, so that AtomicIntegerFieldUpdater can flip it. The field name
     * must stay "_handled" to match the updater.
     */
    @Volatile
    private var _handled = if (handled) 1 else 0

    val isHandled: Boolean get() = _handled != 0

    /**
     * Marks failure as handled.
     * Returns `true` if has been marked as handled by this invocation, `false` if was already handled.
     */
    fun markHandled() = HANDLED_UPDATER.compareAndSet(this, 0, 1)

    override fun toString() = "${this::class.java.simpleName}[$cause]"

    companion object {
        /**
         * A single updater shared by all instances, so that markHandled succeeds only once per
         * instance.
         */
        @JvmField
        val HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CompletionFailure::class.java, "_handled")
    }
}
