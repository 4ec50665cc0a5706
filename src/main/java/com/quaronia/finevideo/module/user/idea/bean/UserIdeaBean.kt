package com.quaronia.finevideo.module.user.idea.bean

import androidx.annotation.Keep

/**
 *Description : 用户灵感数bean
 *
 */
@Keep
data class UserIdeaBean(
    val userIdea: Int
)
