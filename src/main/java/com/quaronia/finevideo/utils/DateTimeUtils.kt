/*
 * Thin wrappers over the system clock, Calendar and SimpleDateFormat, all using the device's
 * default time zone and locale.
 */
package com.quaronia.finevideo.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateTimeUtils {

    enum class FormatTimeType(val pattern: String) {
        yyyyMMdd_zh("yyyy年MM月dd日"),
        yyyyMMdd_en("yyyy-MM-dd")
    }

    fun now(): Long = System.currentTimeMillis()

    fun getCurrentTime(): Long = now()

    fun currentTimeMillis(): Long = now()

    fun currentSeconds(): Long = now() / 1000

    fun formatTime(millis: Long, type: FormatTimeType): String =
        SimpleDateFormat(type.pattern, Locale.getDefault()).format(Date(millis))

    /** Today as the number yyyyMMdd. */
    fun getToday(): Int = dayOf(now())

    fun getDateLabel(): String = formatTime(now(), FormatTimeType.yyyyMMdd_zh)

    /** True once [millis] lies on an earlier day than today. */
    fun isExpired(millis: Long): Boolean = dayOf(millis) != getToday()

    /**
     * Calendar months start at 0, hence the +1. The number packs year, month and day as yyyyMMdd,
     * so later days give larger numbers. isExpired compares for inequality, so any other day,
     * earlier or later, counts.
     */
    private fun dayOf(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.run {
        get(Calendar.YEAR) * 10000 + (get(Calendar.MONTH) + 1) * 100 + get(Calendar.DAY_OF_MONTH)
    }

    fun getHourOfDay(millis: Long): Int = Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.HOUR_OF_DAY)

    /**
     * Calendar numbers Sunday as 1 through Saturday as 7.
     */
    fun getDayOfWeek(): Int = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

    /** The whole seconds left of a countdown. */
    fun formatCountdown(millis: Long): String = (millis / 1000).toString()
}
