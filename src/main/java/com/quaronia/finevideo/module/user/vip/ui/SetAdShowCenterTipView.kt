/*
 * Shows or hides the centered tip over the plan dialog, keyed by the factory's simple class name
 * plus a suffix. When the ad is not closed, the tip view is inflated from the top activity, shown,
 * and dismissed after five seconds.
 */
package com.quaronia.finevideo.module.user.vip.ui

import android.view.LayoutInflater
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.delay
import unnamed.Strings
import unnamed.TipViewFactory
import unnamed.TipViewManager

internal suspend fun VipSubscribePlanDialog.updateCenterTip(isAdClosed: Boolean) {
    val vipSubscribePlanDialog = this
    val tipViewKey = VipSubscribePlanDialog.FACTORY::class.java.simpleName + Strings.decode("", "")

    if (isAdClosed) {
        TipViewManager.dismiss(tipViewKey)
    } else {
        val context = vipSubscribePlanDialog.requireContext()
        val layoutParams = TipViewFactory.createLayoutParams(context)
        val view = LayoutInflater.from(ActivityUtils.getTopActivity())
            .let {
                TipViewFactory.createView(
                    it,
                    Strings.decode("", "")
                )
            }

        TipViewManager.show(
            tipViewKey,
            view,
            layoutParams
        )

        // Suspends the calling coroutine for 5000 ms; if the coroutine is cancelled during this
        // wait, the dismiss below is skipped.
        delay(5000)
        TipViewManager.dismiss(tipViewKey)
    }
}
