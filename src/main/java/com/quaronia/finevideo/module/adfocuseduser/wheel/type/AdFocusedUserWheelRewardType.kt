/*
 * Wheel reward kinds, each paired with the Int code kept in type.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.type

enum class AdFocusedUserWheelRewardType(val type: Int) {
    WEEK_VIP(1), FULL_LIFE_VIP(2), SINGLE_TIME_CARD(3), TWICE_TIMES_CARD(4), THREE_TIMES_CARD(5), GIFT_BOX(6)
}
