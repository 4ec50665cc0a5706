/*
 * Extension functions on Throwable that send stack-trace printing and access to the platform
 * Throwable methods, and suppressed-exception handling to PlatformThrowables.
 */
package unnamed

import java.io.PrintStream
import java.io.PrintWriter
import java.io.StringWriter

@SinceKotlin("1.4")
public fun Throwable.stackTraceToString(): String {
    val result = StringWriter()
    val writer = PrintWriter(result)
    printStackTrace(writer)
    // The writer is flushed before the StringWriter is read, so the returned text also holds any
    // output still buffered in the PrintWriter.
    writer.flush()
    return result.toString()
}

@SinceKotlin("1.1")
internal fun Throwable.addSuppressed(exception: Throwable) {
    // a throwable is never added as suppressed to itself
    if (this !== exception)
        PlatformThrowables.addSuppressed(this, exception)
}

@SinceKotlin("1.4")
internal val Throwable.suppressedExceptions: List<Throwable> get() = PlatformThrowables.suppressedExceptions(this)

/**
 * Returns the platform stackTrace array as it is.
 */
internal fun Throwable.getStackTraceArray(): Array<StackTraceElement> = stackTrace

internal fun Throwable.printStackTraceToWriter(writer: PrintWriter) {
    printStackTrace(writer)
}

public fun Throwable.printStackTraceDefault() {
    printStackTrace()
}

public fun Throwable.printStackTraceToStream(stream: PrintStream) {
    printStackTrace(stream)
}
