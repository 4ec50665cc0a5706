// Stands in for Net (com.drake.net) 3.x: a coroutine scope whose catch/finally blocks run on the main thread.
package com.drake.net.scope

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch as launchJob

/**
 * Runs coroutines under a supervisor job, so one failure leaves the rest running, and posts catch
 * (or a log line if none is set) and finally to the main looper.
 */
open class AndroidScope(dispatcher: CoroutineDispatcher = Dispatchers.Main) : CoroutineScope {
    private val main = Handler(Looper.getMainLooper())
    private var catch: (AndroidScope.(Throwable) -> Unit)? = null
    private var finally: (AndroidScope.(Throwable?) -> Unit)? = null

    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        main.post { catch?.invoke(this, e) ?: Log.e("AndroidScope", "uncaught", e) }
    }

    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob() + exceptionHandler

    open fun launch(block: suspend CoroutineScope.() -> Unit): AndroidScope {
        launchJob(EmptyCoroutineContext, block = block).invokeOnCompletion { e -> main.post { finally?.invoke(this, e) } }
        return this
    }

    open fun catch(block: AndroidScope.(Throwable) -> Unit): AndroidScope {
        catch = block
        return this
    }

    open fun finally(block: AndroidScope.(Throwable?) -> Unit): AndroidScope {
        finally = block
        return this
    }

    open fun cancel(cause: CancellationException? = null) {
        coroutineContext.cancel(cause)
    }
}
