/*
 * Decides from a channel list in the config whether the first-pick flow applies, stores related
 * flags in GuidePrefs, and resumes fetchConfigFlag's coroutine with the outcome. The config value
 * is split into channels, and a match with ChannelConfig.customActivityChannel turns the flow off.
 * The coroutine gets true only when the flow stays on, the channel is not special and the user has
 * no active VIP.
 */
package com.quaronia.finevideo.module.splash.vm

import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.ChannelConfig
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils
import unnamed.UserVipManager

class ConfigCallback(private val continuation: Continuation<Boolean>) : HttpResultCallback<HttpResult<GetConfigResponse>>() {
    override fun onSuccess(response: HttpResult<GetConfigResponse>) {
        // An empty value excludes no channel, so the flow stays on.
        val showFirstPickEnable: Boolean = if (StringUtils.isNotEmpty(response.data.value)) {
            run {
                val whiteChannels: String = response.data.value
                val channels: List<String> =
                    whiteChannels.split(StringDecoder.decode("", ""))
                val customActivityChannel: String =
                    ChannelConfig.customActivityChannel
                var enabled: Boolean = true
                // The loop does not break early, and duplicates only repeat the same assignment;
                // for example, channels [x, y] with customActivityChannel y give false.
                for (channel: String in channels) {
                    if (customActivityChannel == channel) {
                        enabled = false
                    }
                }
                enabled
            }
        } else {
            true
        }
        val guidePrefs = GuidePrefs
        val hasHuawei: String = StringDecoder.decode("", "")
        // The stored value is the inverse: true when the current channel was found in the list.
        guidePrefs.putBoolean(hasHuawei, !showFirstPickEnable)
        val showFirstPick: Boolean = showFirstPickEnable &&
            !ChannelConfig.isSpecialChannel()
        // Returning here means the continuation is resumed only once on each path.
        if (!showFirstPick) {
            continuation.resume(false)
            return
        }
        val v: Boolean = UserVipManager.isVipActive()
        continuation.resume(!v)
        GuidePrefs.putBoolean(StringDecoder.decode("", ""), !v)
    }
}
