/*
 * Reads each debug value of a DebugCoroutineInfoImpl once, at construction, into read-only
 * properties alongside the given coroutine context; the getter of lastObservedStackTrace keeps
 * that name for Java callers.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.debug.internal.DebugCoroutineInfoImpl

@PublishedApi internal class DebugCoroutineSnapshot(info: DebugCoroutineInfoImpl, val context: CoroutineContext) {
    val frame: Frame? = info.Oay()

    val sequenceNumber: Long = info.Wgs

    val creationStackTrace: List<StackTraceElement> = info.QYA()

    val state: String = info.ydD()

    val lastObservedThread: Thread? = info.QYA

    val lastObservedFrame: Frame? = info.vxrFZ()

    @get:JvmName("lastObservedStackTrace")
    val lastObservedStackTrace: List<StackTraceElement> = info.dy8()
}
