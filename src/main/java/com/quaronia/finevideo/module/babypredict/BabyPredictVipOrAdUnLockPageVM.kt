/*
 * Keeps the unlock page's state in a ViewModel and turns it either into a result Intent of three
 * boolean extras or into tracking events sent through VideoEffectTracker under one shared key.
 */
package com.quaronia.finevideo.module.babypredict

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class BabyPredictVipOrAdUnLockPageVM : ViewModel() {
    var pageIndex = 0

    var adWatched = false
    val trackKey: String = StringDecoder.decode("", "")

    /**
     * Both parameters default to false. The third extra takes the adWatched field, not a
     * parameter, so that field must be set before this is called.
     */
    fun buildResultIntent(watchedAd: Boolean = false, subscribedVip: Boolean = false): Intent {
        val intent = Intent()

        intent.putExtra(StringDecoder.decode("", ""), watchedAd)
        intent.putExtra(StringDecoder.decode("", ""), subscribedVip)
        intent.putExtra(StringDecoder.decode("", ""), adWatched)
        return intent
    }

    /**
     * Every event uses the same key, an empty second argument and identical track info. Only
     * eventName differs between calls.
     */
    fun reportEvent(eventName: String) {
        VideoEffectTracker.track(
            trackKey,
            "",
            eventName,
            VideoEffectTrackInfo(
                2,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                ""
            )
        )
    }
}
