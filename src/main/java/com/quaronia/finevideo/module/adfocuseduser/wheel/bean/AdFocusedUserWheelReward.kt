/*
 * Reward data for the wheel: amount, multiplier, VIP days, type and remaining spins. The
 * multi-reward dialog shows awardNum multiplied by multiple.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.bean

import androidx.annotation.Keep

@Keep
data class AdFocusedUserWheelReward(
    /**
     * 奖励数量
     */
    val awardNum: Int,
    /**
     * 是否可以多倍奖励
     */
    val havaDouble: Int,
    /**
     * 剩余转盘次数
     */
    val remainNum: Int,
    /**
     * 奖励的会员天数
     */
    val vipDay: Int,
    /**
     * 奖励类型
     */
    val type: Int,
    /**
     * 倍率
     */
    val multiple: Int,
)
