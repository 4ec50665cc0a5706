/*
 * Data holder for an optional template id and classify id, both nullable.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.bean

import androidx.annotation.Keep

@Keep
data class AIEffectHairStyleExtraInfo(
    val templateId: String? = null,
    val classifyId: String? = null
)
