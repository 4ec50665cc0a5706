package unnamed

class CharArrayBuilder(initialCapacity: Int):GrowableArray<CharArray>(initialCapacity) {

    /**
     * Sized once from initialCapacity and never replaced, since the field is a val.
     */
    private val buffer: CharArray = CharArray(initialCapacity)

    override fun CharArray.getSize(): Int {
        return this.size
    }

    fun appendChar(c: Char): Unit {
        buffer[position++] = c
    }

    fun toCharArray(): CharArray {
        return toArray(buffer, CharArray(size()))
    }
}
