/*
 * Serializable holder of one user's new-user cash activity state: task target and progress, cash
 * amounts, and per-channel reward status flags as integers.
 */
package com.quaronia.finevideo.module.newuser.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class NewUserCashActivityConfig(
    val indexCashStatus: Int,
    //是否有素材翻倍卡
    val materialCashStatus: Int,
    //指标任务现金
    val taskCash: Double,
    //指标任务数
    val taskTargetNum: Int,
    //用户现金
    val userCashMoney: Double,
    //用户完成任务数
    val userCompleteTaskNum: Int,
    //用户活动状态
    val userStatus: Int,
    //桌面小工具红包状态
    val userDesktopUnloadToolCashStatus: Int,
    //悬浮窗是否有红包状态
    val userLevitatedSphereCashStatus: Int,
    //用户固定推送是否有红包状态
    val userFixedPushCashStatus: Int,
    //用户桌面推送弹窗是否有红包状态
    val userDesktopPushPopWindowCashStatus: Int,
    //用户消息推送是否有红包状态
    val userMsgPushCashStatus: Int
): Serializable
