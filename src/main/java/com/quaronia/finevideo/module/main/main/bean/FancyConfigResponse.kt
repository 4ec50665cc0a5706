/*
 * Holds the timing and flag values of a configuration response. The last four fields are nullable
 * and default to 0.
 */
package com.quaronia.finevideo.module.main.main.bean

import androidx.annotation.Keep

@Keep
data class FancyConfigResponse(
    val firstTime: Int,
    val gapTime: Int,
    val coldStartPopAdTimeConfig: Int,
    val newUserAutoPopWindowTimeConfig:Int? = 0 ,
    val signPopWindowClickTriggerAdPower: Int? = 0 , // 签到弹窗点击弹广告权重
    val doubleRewardAutoDrawTime: Int? = 0 ,
    val newUserSubscriptionStatus: Int? = 0 ,
)
