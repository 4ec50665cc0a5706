/*
 * Builds range membership and emptiness from one ordering test, lessThanOrEquals, which
 * implementers supply; a start greater than endInclusive makes the range empty.
 */
package unnamed

import kotlin.SinceKotlin

@SinceKotlin("1.1")
public interface ComparableClosedRange<T : Comparable<T>> : ClosedRange<T> {
    public fun lessThanOrEquals(a: T, b: T): Boolean

    public override fun contains(value: T): Boolean =
        lessThanOrEquals(start, value) && lessThanOrEquals(value, endInclusive)

    public override fun isEmpty(): Boolean = !lessThanOrEquals(start, endInclusive)
}
