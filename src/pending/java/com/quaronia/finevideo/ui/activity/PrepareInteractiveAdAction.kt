/*
 * Waits two seconds, then shows the activity's interactiveAd if one is set by then.
 */
package com.quaronia.finevideo.ui.activity

import kotlinx.coroutines.delay

suspend fun MainActivity.showInteractiveAdAfterDelay() {
    delay(2000)
    val ad = interactiveAd
    ad?.show(this)
}
