/*
 * Thin wrappers over the JDK's suppressed-exception methods, for adding to and reading a
 * throwable's suppressed list.
 */
package unnamed

internal object PlatformThrowables {
    fun addSuppressed(cause: Throwable, exception: Throwable) = cause.addSuppressed(exception)

    fun suppressedExceptions(throwable: Throwable): List<Throwable> = throwable.suppressed.asList()
}
