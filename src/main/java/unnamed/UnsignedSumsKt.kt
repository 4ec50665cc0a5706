/*
 * Sums iterables of unsigned values. UByte and UShort elements are widened to UInt before adding,
 * and an empty iterable returns 0. UInt and ULong sums wrap on overflow by the language's unsigned
 * arithmetic.
 */
package unnamed

@SinceKotlin("1.5")
@JvmName("sumOfUByte")
public fun Iterable<UByte>.sumOfUByte(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        // Widening means 200u plus 100u gives 300u rather than wrapping at 256.
        sum += element.toUInt()
    }
    return sum
}

@SinceKotlin("1.5")
@JvmName("sumOfUShort")
public fun Iterable<UShort>.sumOfUShort(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        sum += element.toUInt()
    }
    return sum
}

@SinceKotlin("1.5")
@JvmName("sumOfULong")
public fun Iterable<ULong>.sumOfULong(): ULong {
    var sum: ULong = 0uL
    for (element in this) {
        sum += element
    }
    return sum
}

@SinceKotlin("1.5")
@JvmName("sumOfUInt")
public fun Iterable<UInt>.sumOfUInt(): UInt {
    var sum: UInt = 0u
    for (element in this) {
        // Wraps modulo 2^32, so 4294967295u plus 2u gives 1u.
        sum += element
    }
    return sum
}
