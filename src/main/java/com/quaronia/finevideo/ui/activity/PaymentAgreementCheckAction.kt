/*
 * Callback that ticks the VIP screen's payment-agreement checkbox before starting payment.
 */
package com.quaronia.finevideo.ui.activity

class PaymentAgreementCheckAction(private val activity: VipActivity) : () -> Unit {

    override fun invoke() {
        activity.binding.cbPaymentAgreement.isChecked = true
        activity.startPayment()
    }

}
