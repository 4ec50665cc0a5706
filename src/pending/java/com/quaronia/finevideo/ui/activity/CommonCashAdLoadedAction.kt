/*
 * Shows MainActivity's newUserCashAd once loaded; when the field is null nothing happens.
 */
package com.quaronia.finevideo.ui.activity

class CommonCashAdLoadedAction(private val activity: MainActivity) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        val ad = activity.newUserCashAd
        ad?.show(activity)
    }
}
