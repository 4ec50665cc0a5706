/*
 * Six logging methods to implement; the flagged v and w overloads by default ignore the flag and
 * call the two-argument form.
 */
package com.kwad.sdk.core.log.appender;

public interface LogAppender {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void printStackTraceOnly(Throwable throwable);

    default void v(String tag, String msg, boolean flag) {
        v(tag, msg);
    }

    default void w(String tag, String msg, boolean flag) {
        w(tag, msg);
    }
}
