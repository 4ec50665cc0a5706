/*
 * Runs the given tasks on one background thread, one at a time and in the order they were
 * submitted.
 */
package unnamed

import java.util.concurrent.Executors

object BackgroundRunner {

    private val executor = Executors.newSingleThreadExecutor()

    fun runAsync(task: () -> Unit) {
        executor.execute(task)
    }
}
