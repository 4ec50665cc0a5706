/*
 * On cancellation, starts block as a coroutine resuming select.completion, but only when
 * select.trySelect() returns true.
 */
package unnamed

class SelectCancellationHandler<R>(
    @JvmField val select: SelectInstance<R>,
    @JvmField val block: suspend () -> R
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        if (select.trySelect()) {
            block.startCoroutine(select.completion)
        }
    }
}
