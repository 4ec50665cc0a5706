package com.quaronia.finevideo.mvp.model.bean

import androidx.annotation.Keep

@Keep
data class ProductDetailResponse(
    var vipProduct: VipProduct? = null
) {
    @Keep
    data class VipProduct(
        var price: Int = 0,
        var point: Int = 0
    )
}
