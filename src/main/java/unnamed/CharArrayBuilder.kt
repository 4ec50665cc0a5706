package unnamed

class CharArrayBuilder(initialCapacity: Int):GrowableArray<CharArray>(initialCapacity) {

    /**
     * Sized from initialCapacity, and replaced by one twice as large when an append finds it full.
     */
    private var buffer: CharArray = CharArray(initialCapacity)

    override fun CharArray.getSize(): Int {
        return this.size
    }

    fun appendChar(c: Char): Unit {
        if (position == buffer.getSize()) buffer = buffer.copyOf(buffer.getSize() * 2 + 1)
        buffer[position++] = c
    }

    fun toCharArray(): CharArray {
        return toArray(buffer, CharArray(size()))
    }
}
