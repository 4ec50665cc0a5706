package unnamed

/**
 * An iterator over a progression of values of type `ULong`.
 */
@SinceKotlin("1.3")
internal class LongProgressionIterator(first: ULong, last: ULong, step: Long) : Iterator<ULong> {
    private val finalElement: ULong = last
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    // kept unsigned: two's-complement addition also steps downwards for a negative step
    private val step: ULong = step.toULong()
    private var next: ULong = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun next(): ULong {
        val value = next
        if (value == finalElement) {
            if (!hasNext)
                throw kotlin.NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}
