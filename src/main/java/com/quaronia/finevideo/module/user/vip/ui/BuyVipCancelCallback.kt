/*
 * Handles the cancel-confirmation dialog's answer and updates the plan dialog's tracking page
 * either way; on confirmation it retries the purchase by clicking the buy button.
 */
package com.quaronia.finevideo.module.user.vip.ui

import com.quaronia.finevideo.ui.widget.dialog.BuyVipCancelDialog
import unnamed.Strings

class BuyVipCancelCallback(private val dialog: VipSubscribePlanDialog) :
    BuyVipCancelDialog.Callback {
    override fun onResult(confirmed: Boolean) {
        if (confirmed) {
            dialog.viewModel.trackPage = Strings.decode("", "")

            dialog.binding.clBuyVip.performClick()
        } else {
            dialog.viewModel.trackPage = Strings.decode("", "")
        }
    }

}
