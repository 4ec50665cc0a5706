package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

/**
 * @des        优惠券弹窗返回的数据
 */
@Keep
data class VIPCouponBean(

    // 领取状态
    val awardStatus: Int,

    // 优惠券金额
    val couponMoney: Double?,

    // 优惠券过期时间
    val effectTime: Int?,

    // 优惠券使用条件说明
    val useCondition: String?
)
