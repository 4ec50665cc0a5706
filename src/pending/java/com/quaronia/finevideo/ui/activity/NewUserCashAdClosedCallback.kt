/*
 * After the new-user cash ad closes, runs the cash-fly and money-refresh steps, then prepares an
 * interactive ad with a decoded string; the Boolean argument is ignored.
 */
package com.quaronia.finevideo.ui.activity

import unnamed.StringDecoder

class NewUserCashAdClosedCallback(private val activity: MainActivity) : kotlin.jvm.functions.Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        activity.callPlayCashFly()
        activity.callRefreshCashMoney()
        activity.callPrepareInteractiveAd(StringDecoder.decode("", ""))
    }
}
