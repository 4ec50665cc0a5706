/*
 * Declares an abstract time source whose subclasses supply currentTime as a Long value.
 */
package unnamed

abstract class Clock {

    /** 当前时间  */
    abstract val currentTime: Long
}
