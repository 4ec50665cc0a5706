/*
 * Holds the state of a page that unlocks content by ad or by purchase. restoreFromIntent reads an
 * entry position and optional tracking info from the launching Intent and reports a page view.
 * Call it first, because trackEvent reports nothing until tracking info is stored.
 * createResultIntent builds the reply Intent with two boolean flags.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent
import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import unnamed.Strings
import unnamed.VideoEffectTracker

class VipOrAdUnLockPageVM : ViewModel() {
    val sourceTag: String = Strings.decode("", "")
    private val mutableResultData = UnPeekLiveData("")
    val resultData: ProtectedUnPeekLiveData<String>
        get() = mutableResultData
    /**
     * Stays -1 when the launching Intent lacks this extra.
     */
    var entryPosition = -1
    private var trackInfo: VideoEffectTrackInfo? = null

    fun createResultIntent(
        isAdNotVip: Boolean = false,
        isBuyVip: Boolean = false
    ): Intent {
        val intent = Intent()
        intent.putExtra(Strings.decode("", ""), isAdNotVip)
        intent.putExtra(Strings.decode("", ""), isBuyVip)
        return intent
    }

    fun trackEvent(event: String) {
        trackInfo?.let {
            VideoEffectTracker.TrackUtils.reportEvent(sourceTag, "", event, it)
        }
    }

    fun restoreFromIntent(intent: Intent) {
        entryPosition = intent.getIntExtra(Strings.decode("", ""), -1)
        val trackInfo = intent.getSerializableExtra(Strings.decode("", ""))
        // A missing or differently typed extra keeps the previous value, and the page view below
        // may then receive null.
        if (trackInfo != null && trackInfo is VideoEffectTrackInfo) {
            this.trackInfo = trackInfo
        }
        VideoEffectTracker.TrackUtils.reportPageView(sourceTag, "", this.trackInfo)
    }
}
