/*
 * Provides min and max for UByte, UShort, UInt and ULong, all built on two-argument comparisons
 * that use unsigned order. For example, maxUInt(1u, 4294967295u) returns 4294967295u, where a
 * signed comparison would treat that value as -1. The three-argument forms nest the pair call. The
 * vararg forms fold the remaining values into the first, so there is always at least one value and
 * no empty case.
 */
package unnamed

/**
 * When a equals b, the comparison is false and a is returned; each min helper here behaves the
 * same way.
 */
@SinceKotlin("1.5")
public fun minUInt(a: UInt, b: UInt): UInt =
    if (a > b) b else a

@SinceKotlin("1.5")
public fun maxUShort(a: UShort, b: UShort): UShort =
    if (a < b) b else a

/**
 * Evaluates as maxUByte(a, maxUByte(b, c)); for example, 3, 250 and 7 give 250.
 */
@SinceKotlin("1.5")
public fun maxOfUByte(a: UByte, b: UByte, c: UByte): UByte =
    maxUByte(a, maxUByte(b, c))

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun maxOfUInt(a: UInt, vararg other: UInt): UInt {
    var result = a
    for (i in other.indices) {
        result = maxUInt(result, other[i])
    }
    return result
}

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun minOfULong(a: ULong, vararg other: ULong): ULong {
    var result = a
    for (i in other.indices) {
        result = minULong(result, other[i])
    }
    return result
}

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun maxOfULong(a: ULong, vararg other: ULong): ULong {
    var result = a
    for (i in other.indices) {
        result = maxULong(result, other[i])
    }
    return result
}

/**
 * Uses unsigned order, so 200u beats 100u even though 200 as a signed byte would be negative.
 */
@SinceKotlin("1.5")
public fun maxUByte(a: UByte, b: UByte): UByte =
    if (a < b) b else a

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun maxOfUShort(a: UShort, vararg other: UShort): UShort {
    var result = a
    for (i in other.indices) {
        result = maxUShort(result, other[i])
    }
    return result
}

@SinceKotlin("1.5")
public fun minOfULong(a: ULong, b: ULong, c: ULong): ULong =
    minULong(a, minULong(b, c))

@SinceKotlin("1.5")
public fun maxUInt(a: UInt, b: UInt): UInt =
    if (a < b) b else a

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun minOfUByte(a: UByte, vararg other: UByte): UByte {
    var result = a
    for (i in other.indices) {
        result = minUByte(result, other[i])
    }
    return result
}

@SinceKotlin("1.5")
public fun minOfUShort(a: UShort, b: UShort, c: UShort): UShort =
    minUShort(a, minUShort(b, c))

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun maxOfUByte(a: UByte, vararg other: UByte): UByte {
    var result = a
    for (i in other.indices) {
        result = maxUByte(result, other[i])
    }
    return result
}

@SinceKotlin("1.5")
public fun minOfUByte(a: UByte, b: UByte, c: UByte): UByte =
    minUByte(a, minUByte(b, c))

@SinceKotlin("1.5")
public fun minUShort(a: UShort, b: UShort): UShort =
    if (a > b) b else a

@SinceKotlin("1.5")
public fun minUByte(a: UByte, b: UByte): UByte =
    if (a > b) b else a

@SinceKotlin("1.5")
public fun minULong(a: ULong, b: ULong): ULong =
    if (a > b) b else a

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun minOfUInt(a: UInt, vararg other: UInt): UInt {
    var result = a
    for (i in other.indices) {
        result = minUInt(result, other[i])
    }
    return result
}

@SinceKotlin("1.5")
public fun maxOfUShort(a: UShort, b: UShort, c: UShort): UShort =
    maxUShort(a, maxUShort(b, c))

/**
 * On equal inputs the comparison is false and a is returned; each max helper here behaves the same
 * way.
 */
@SinceKotlin("1.5")
public fun maxULong(a: ULong, b: ULong): ULong =
    if (a < b) b else a

@SinceKotlin("1.5")
public fun minOfUInt(a: UInt, b: UInt, c: UInt): UInt =
    minUInt(a, minUInt(b, c))

@SinceKotlin("1.5")
public fun maxOfUInt(a: UInt, b: UInt, c: UInt): UInt =
    maxUInt(a, maxUInt(b, c))

@SinceKotlin("1.5")
public fun maxOfULong(a: ULong, b: ULong, c: ULong): ULong =
    maxULong(a, maxULong(b, c))

@ExperimentalUnsignedTypes
@SinceKotlin("1.4")
public fun minOfUShort(a: UShort, vararg other: UShort): UShort {
    var result = a
    for (i in other.indices) {
        result = minUShort(result, other[i])
    }
    return result
}
