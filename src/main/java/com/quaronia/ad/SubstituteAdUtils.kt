/*
 * isAvailable returns whatever SceneAdSdk.isPolicyEnabled() reports for the given key.
 */
package com.quaronia.ad

import unnamed.SceneAdSdk

object SubstituteAdUtils {
    @JvmStatic
    fun isAvailable(adKey: String?): Boolean = SceneAdSdk.isPolicyEnabled()
}
