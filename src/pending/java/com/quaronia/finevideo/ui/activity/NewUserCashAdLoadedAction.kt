/*
 * Shows MainActivity's newUserCashAd once it has loaded, doing nothing when the field is null.
 */
package com.quaronia.finevideo.ui.activity

class NewUserCashAdLoadedAction(private val activity: MainActivity) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // 激励视频（新用户）加载完了
        val ad = activity.newUserCashAd
        ad?.show(activity)
    }
}
