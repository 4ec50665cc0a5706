package unnamed

import kotlin.SinceKotlin
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration

/**
 * Provides base functionality for time sources storing time marks as values of abstract type [Double].
 */
@ExperimentalTime
@SinceKotlin("1.3")
public abstract class AbstractDoubleTimeSource(protected val unit: DurationUnit) : TimeSource {

    private class DoubleTimeMark(
        private val startValue: Double,
        private val timeSource: AbstractDoubleTimeSource,
        private val offset: Duration
    ) : TimeMark {
        override fun elapsedNow(): Duration =
            (timeSource.read() - startValue).toDuration(timeSource.unit) - offset

        override fun plus(duration: Duration): TimeMark =
            DoubleTimeMark(startValue, timeSource, offset + duration)
    }

    /**
     * Provides a reading of time whose values have the abstract type [Double] to be stored in [DoubleTimeMark].
     */
    protected abstract fun read(): Double

    override fun markNow(): TimeMark = DoubleTimeMark(read(), this, Duration.ZERO)
}
