/*
 * Holds a position and content string for its screen, and sends tracking events only when the
 * tracker has current track info.
 */
package com.quaronia.finevideo.module.detail.baby.vm

import androidx.lifecycle.ViewModel

import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class BabyPredictDetailVM : ViewModel() {
    var position: Int = 0
    var content: String = StringDecoder.decode("", "")

    fun trackEvent(eventName: String, resultStatus: String = "") {
        VideoEffectTracker.currentTrackInfo()?.let {
            VideoEffectTracker.track(eventName, it, resultStatus)
        }
    }
}
