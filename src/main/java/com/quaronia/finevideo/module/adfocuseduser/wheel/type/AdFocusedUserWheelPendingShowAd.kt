/*
 * Which ad is pending on the wheel screen: none, gift, double or wheel.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.type

enum class AdFocusedUserWheelPendingShowAd {
    NONE, GIFT, DOUBLE, WHEEL
}
