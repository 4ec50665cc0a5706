/*
 * Sources of a new-user cash reward, each with the Int code stored in type.
 */
package com.quaronia.finevideo.module.newuser.bean

enum class NewUserCashRewardType(val type: Int) {
    NEW_USER(1), RECEIVE_REDPACKET_WITHDRAW(2), HUNDRED_CASH(3), WALLPAPER_FLOAT_BALL(4), PUSH_DIALOG(5),
    PINNED_NOTIFICATION(6), MSG_PUSH_NOTIFICATION(7), TEMPLATE_MAKE(8)
}
