/*
 * Sends each log call to android.util.Log at the matching level, but only while KsLogger.enabled
 * is true; the flag is read on every call, so changing it takes effect at once.
 */
package com.kwad.sdk.core.log;

import android.util.Log;

import com.kwad.sdk.core.log.appender.LogAppender;

final class DefaultLogAppender implements LogAppender {
    @Override
    public void v(String tag, String msg) {
        if (KsLogger.enabled) Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        if (KsLogger.enabled) Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        if (KsLogger.enabled) Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (KsLogger.enabled) Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (KsLogger.enabled) Log.e(tag, msg);
    }

    @Override
    public void printStackTraceOnly(Throwable throwable) {
        // No tag is passed in, so the throwable is logged at warning level under KsLogger's simple
        // class name.
        if (KsLogger.enabled) Log.w(KsLogger.class.getSimpleName(), throwable);
    }
}
