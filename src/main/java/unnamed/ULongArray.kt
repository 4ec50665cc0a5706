/*
 * Stores unsigned 64-bit values in a plain LongArray and reinterprets the bits on each read and
 * write, so ULong.MAX_VALUE is stored as -1L. It presents that array as a read-only Collection,
 * and its iterator walks the same storage.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi
import kotlin.SinceKotlin
import kotlin.jvm.JvmInline

@JvmInline
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
value class ULongArray
@PublishedApi
internal constructor(
    @PublishedApi
    internal val storage: LongArray
) : Collection<ULong> {
    constructor(size: Int) : this(LongArray(size))

    operator fun get(index: Int): ULong = storage[index].toULong()

    operator fun set(index: Int, value: ULong) {
        storage[index] = value.toLong()
    }

    public override val size: Int get() = storage.size

    public override fun iterator(): Iterator<ULong> = ULongArrayIterator(storage)

    override fun contains(element: ULong): Boolean = storage.contains(element.toLong())

    // The star-projected cast lets an element that is not a ULong give false instead of failing on
    // the conversion.
    override fun containsAll(elements: Collection<ULong>): Boolean =
        (elements as Collection<*>).all { it is ULong && storage.contains(it.toLong()) }

    override fun isEmpty(): Boolean = storage.size == 0

    class ULongArrayIterator(private val array: LongArray) : Iterator<ULong> {
        private var index = 0
        override fun hasNext() = index < array.size

        override fun next() = nextRaw().toULong()

        fun nextRaw(): Long {
            // The message carries the index that ran past the end.
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return array[index++]
        }
    }
}
