package com.quaronia.finevideo.module.user.vip.bean

import androidx.annotation.Keep

/**
 * @des        适用于优惠券信息的数据类
 */
@Keep
data class CouponseDtos(

    // 优惠券ID
    val id: String,

    // 优惠券金额
    val couponMoney: Int,

    // 优惠券名字
    val couponName: String?,

    // 优惠券描述
    val description: String?,

    // 优惠券的过期时间
    val effectTime: String?,

    // 优惠券使用条件说明
    val useCondition: String?,

    // 优惠券状态
    val useStatus: Int,

    // 优惠券使用门槛金额
    val useLimitMoney: Double,

)
