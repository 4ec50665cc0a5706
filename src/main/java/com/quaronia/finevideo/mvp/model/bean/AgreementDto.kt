/*
 * Two agreement strings, both empty by default; VIPSubscribePlanItem holds one of these.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class AgreementDto(
    var firstPurchaseStr: String = "",
    var signRenewStr: String = ""
)
