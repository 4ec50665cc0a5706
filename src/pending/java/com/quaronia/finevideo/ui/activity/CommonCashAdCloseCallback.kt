/*
 * After a cash ad closes, calls MainActivity's queued-reward, cash-fly and money-refresh steps in
 * that order, ignoring the showNextAd flag.
 */
package com.quaronia.finevideo.ui.activity

class CommonCashAdCloseCallback(private val activity: MainActivity) :
    (Boolean) -> Unit {
    override fun invoke(showNextAd: Boolean) {
        activity.callShowQueuedReward()
        activity.callPlayCashFly()
        activity.callRefreshCashMoney()
    }
}
