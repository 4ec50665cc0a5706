/*
 * One subscription plan, with ids, a Double unit price, display strings, a tag, a countdown value,
 * an optional AgreementDto and a list of PayChannel entries. Every field has a default, so Kotlin
 * also provides a no-argument constructor.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class VIPSubscribePlanItem(
    var commodityId: String = "",
    var commodityName: String = "",
    var commodityProperty: String = "",
    var unitPrice: Double = 0.0,
    var configJson: String = "",
    var showDayAmountStr: String = "",
    var showTotalAmountStr: String = "",
    var showDoc: String = "",
    var specialTag: Int = 0,
    var countDown: Long = 0,
    var complianceCopywrite: String = "",
    var agreementDto: AgreementDto? = null,
    var payChannel: List<PayChannel> = ArrayList()
)
