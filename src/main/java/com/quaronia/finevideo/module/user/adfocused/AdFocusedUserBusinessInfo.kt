/*
 * Carries integer counters, pop-up values and a flag, adFocusedUser, which defaults to false; it
 * is Serializable so that it can be passed whole.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AdFocusedUserBusinessInfo(
    val detainmentPop: Int,
    val detainmentPopNum: Int,
    val drawNum: Int,
    val freeUseMaterial: Int,
    val totalDrawNum: Int,
    val vipLoginPop: Int,
    val adFocusedUser: Boolean = false
) : Serializable
