package com.quaronia.finevideo.ui.activity

/**
 * Callback that asks the VIP screen's ad loader, if one is set, to show its ad.
 */
class WatchAdCompletedAction(private val activity: VipActivity) : () -> Unit {

    override fun invoke() {
        activity.adLoader?.showAd(activity)
    }

}
