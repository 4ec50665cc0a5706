/*
 * Runnable whose final run() only calls doTask(), so subclasses supply doTask alone.
 */
package com.kwad.sdk.utils;

public abstract class BackgroundTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        doTask();
    }
}
