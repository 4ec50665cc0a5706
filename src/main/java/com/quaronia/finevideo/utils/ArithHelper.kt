/*
 * Uses BigDecimal built from each number's toString, so 0.1f enters as 0.1 rather than its binary
 * value.
 */
package com.quaronia.finevideo.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Exact decimal arithmetic for sizes and scales. */
object ArithHelper {

    enum class NumericFormatTypeEnum { CHINESE }

    /**
     * Rounds HALF_UP to scale digits: div(2, 3) gives 0.67. A zero divisor throws
     * ArithmeticException.
     */
    fun div(a: Number, b: Number, scale: Int = 2): Double =
        BigDecimal(a.toString()).divide(BigDecimal(b.toString()), scale, RoundingMode.HALF_UP).toDouble()

    fun div(a: Float, b: Float): Float = div(a, b, 4).toFloat()

    fun divide(a: Double, b: Double, scale: Int = 2): Double = div(a, b, scale)

    fun mul(a: Number, b: Number): Float = BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).toFloat()

    fun multiply(a: Float, b: Float): Float = mul(a, b)

    fun ratio(a: Int, b: Int): Float = div(a, b, 4).toFloat()

    /**
     * Clamps to 0..255 first, so 300 gives "FF".
     */
    fun toHex(value: Int): String = String.format("%02X", value.coerceIn(0, 255))

    /**
     * 12345 divides to 1.2 at one digit, giving "1.2万"; counts below 10000 print as they are.
     */
    fun format(count: Int, type: NumericFormatTypeEnum): String =
        if (type == NumericFormatTypeEnum.CHINESE && count >= 10000) "${div(count, 10000, 1)}万" else count.toString()
}
