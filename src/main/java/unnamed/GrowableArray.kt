/*
 * Base for arrays that track how many slots are filled in position. toArray copies the first
 * position elements of values into result and returns result.
 */
package unnamed

abstract class GrowableArray<T>(initialCapacity: Int) {
    protected var position: Int = 0

    protected abstract fun T.getSize(): Int

    protected fun size(): Int = position

    protected fun toArray(values: T, result: T): T {
        System.arraycopy(values as Any, 0, result as Any, 0, position)
        return result
    }
}
