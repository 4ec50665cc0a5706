package com.quaronia.finevideo.ui.activity

/**
 * Callback that shows the VIP screen's ad, doing nothing when no loader is set.
 */
class TryoutAdLoadedAction(private val activity: VipActivity) : () -> Unit {

    override fun invoke() {
        activity.adLoader?.showAd(activity)
    }
}
