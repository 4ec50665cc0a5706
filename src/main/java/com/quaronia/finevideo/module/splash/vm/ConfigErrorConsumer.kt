/*
 * When the config request fails, sets a GuidePrefs flag to true and resumes fetchConfigFlag with
 * false, so startSetup goes on instead of staying suspended.
 */
package com.quaronia.finevideo.module.splash.vm

import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.GuidePrefs
import unnamed.StringDecoder

class ConfigErrorConsumer(private val continuation: Continuation<Boolean>) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        GuidePrefs.putBoolean(StringDecoder.decode("", ""), true)
        continuation.resume(false)
    }
}
