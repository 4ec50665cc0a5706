/*
 * Holds an optional, read-only VipProduct whose price and point are ints that default to 0.
 */
package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class ProductDetailResponse(
    val vipProduct: VipProduct? = null
) {
    @Keep
    data class VipProduct(
        var price: Int = 0,
        var point: Int = 0
    )
}
