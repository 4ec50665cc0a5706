/*
 * Dismisses the side tip when the ad is closed; otherwise shows it with the dialog's referrer
 * text, or a fallback string when the referrer is empty.
 */
package com.quaronia.finevideo.module.user.vip.ui

import unnamed.Strings
import unnamed.StringUtils2
import unnamed.TipViewManager

internal suspend fun VipSubscribePlanDialog.updateSideTip(isAdClosed: Boolean) {
    val vipSubscribePlanDialog = this
    // The show and dismiss calls use this same key.
    val tipViewKey = VipSubscribePlanDialog.FACTORY::class.java.simpleName + Strings.decode("", "")

    if (isAdClosed) {
        TipViewManager.dismiss(tipViewKey)
    } else {
        val s = if (StringUtils2.isNotEmpty(vipSubscribePlanDialog.referrer)) {
            vipSubscribePlanDialog.referrer!!
        } else {
            Strings.decode("", "")
        }
        TipViewManager.showSide(s, tipViewKey)
    }
}
