package unnamed

import android.util.Log

/**
 * Routes every log call, under many alias names, to one method that writes to Android's log. A
 * missing or empty tag becomes the tag Logger, a null message becomes empty, and a throwable's
 * stack trace is appended on a new line. logOnce keeps a set of tag and message pairs already
 * written, so each pair is logged once for as long as this object lives.
 */
object Logger {
    val instance get() = this

    @JvmStatic fun d(tag: String?, msg: String?) = log(Log.DEBUG, tag, msg, null)
    @JvmStatic fun d(msg: String?) = log(Log.DEBUG, null, msg, null)
    @JvmStatic fun i(tag: String?, msg: String?) = log(Log.INFO, tag, msg, null)
    @JvmStatic fun i(msg: String?) = log(Log.INFO, null, msg, null)
    @JvmStatic fun w(tag: String?, msg: String?) = log(Log.WARN, tag, msg, null)
    @JvmStatic fun e(tag: String?, msg: String?) = log(Log.ERROR, tag, msg, null)
    @JvmStatic fun debug(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun debug(msg: String?) = d(msg)
    @JvmStatic fun info(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun logi(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun warn(tag: String?, msg: String?) = w(tag, msg)
    @JvmStatic fun error(tag: String?, msg: String?, tr: Throwable? = null) = log(Log.ERROR, tag, msg, tr)
    @JvmStatic fun log(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun log(msg: String?) = d(msg)
    @JvmStatic fun log(priority: Int, msg: String?) = log(priority, null, msg, null)
    @JvmStatic fun print(priority: Int, tag: String?, msg: String?, tr: Throwable?) = log(priority, tag, msg, tr)
    @JvmStatic fun logEvent(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun logStart(tag: String?, msg: String?) = i(tag, msg)
    @JvmStatic fun logStop(tag: String?, msg: String?) = i(tag, msg)

    /**
     * Holds each tag and message pair already written through logOnce. A null tag and null message
     * are stored as the text null:null.
     */
    private val onceKeys = HashSet<String>()

    @JvmStatic fun logOnce(tag: String?, msg: String?) {
        if (onceKeys.add("$tag:$msg")) i(tag, msg)
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        // Example: error with a null tag, the message "failed" and a throwable prints under the
        // tag Logger as "failed", then a newline, then the stack trace.
        Log.println(priority, if (tag.isNullOrEmpty()) "Logger" else tag, (msg ?: "") + (tr?.let { "\n" + Log.getStackTraceString(it) } ?: ""))
    }
}

typealias AppLogger = Logger
typealias AdLogger = Logger
typealias LogHelper = Logger
typealias LogUtil = Logger
typealias AdEventLogger = Logger
typealias AppLog = Logger
typealias DebugLogger = Logger
typealias LogPrinter = Logger
typealias LogUtils = Logger
