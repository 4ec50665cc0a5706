package unnamed

import kotlin.jvm.JvmInline

/**
 * An array of unsigned bytes backed by a [ByteArray].
 */
@ExperimentalUnsignedTypes
@SinceKotlin("1.3")
@JvmInline
public value class UByteArray 
@PublishedApi
internal constructor(
    @PublishedApi
    internal val storage: ByteArray
) : Collection<UByte> {

    public constructor(size: Int) : this(ByteArray(size))

    public fun getAt(index: Int): UByte {
        return storage[index].toUByte()
    }

    public fun setAt(index: Int, value: UByte) {
        storage[index] = value.toByte()
    }

    /** Size of the unsigned byte array. */
    public override val size: Int get() = storage.size

    public override fun iterator(): kotlin.collections.Iterator<UByte> = Iterator(storage)

    override fun contains(element: UByte): Boolean {
        return storage.contains(element.toByte())
    }

    override fun containsAll(elements: Collection<UByte>): Boolean {
        if(elements.isEmpty()) return true

        // Elements that are not UByte (possible through unchecked callers) count as missing
        return (elements as Collection<*>).all { it is UByte && storage.contains(it.toByte()) }
    }

    override fun isEmpty(): Boolean {
        return storage.isEmpty()
    }

    /**
     * Index iterator of a UByteArray.
     */
    class Iterator(private val array: ByteArray) : kotlin.collections.Iterator<UByte> {
        private var index = 0
        override fun hasNext() = index < array.size

        override fun next(): UByte {
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return array[index++].toUByte()
        }
    }

}
