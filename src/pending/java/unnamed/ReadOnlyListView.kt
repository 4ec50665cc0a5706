package unnamed

open class ReadOnlyListView<out T>(delegate: List<T>): AbstractReadOnlyList<T>() {
    private val list:List<T> = delegate

    override fun get(index: Int): T {
        // the requested position is translated before reading the delegate
        return list.get(delegateIndex(index))
    }

    /**
     * Reports the delegate's size, read fresh on every access.
     */
    override val size: Int
        get() = list.size
}
