/*
 * Holds the state of a reward wheel screen: it loads the wheel configuration from
 * AdFocusedUserService, keeps it in fields and pushes it to observers through a LiveData, and
 * requests a spin reward over HTTP. requestReward suspends until the HTTP callback answers; on
 * success it tracks the reward, reloads the configuration, then resumes with the reward, and on
 * error it resumes with null. nextRewardConfig is read by the tracking calls and is replaced on
 * each fetch.
 */
package com.quaronia.finevideo.module.adfocuseduser.wheel.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelNextRewardConfig
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserWheelReward
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AdFocusedUserService
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

class AdFocusedUserWheelVM : ViewModel() {
    /**
     * Set only by fetchConfigs; tracking calls use its name and fall back to a default when it is
     * null.
     */
    var nextRewardConfig: AdFocusedUserWheelNextRewardConfig? = null
    val eventId = StringDecoder.decode("", "")
    var activityConfig: AdFocusedUserActivityWheelConfig? = null
    private val _activityConfigLiveData = UnPeekLiveData<AdFocusedUserActivityWheelConfig>()
    val activityConfigLiveData: ProtectedUnPeekLiveData<AdFocusedUserActivityWheelConfig>
        get() = _activityConfigLiveData
    var activityText = ""
    var doubleEnabled = false
    var sessionId = ""

    suspend fun fetchConfigs() {
        activityConfig = AdFocusedUserService.fetchWheelConfig()
        // Derived from the fetched config, so a null config also clears it before observers are
        // notified.
        nextRewardConfig = activityConfig?.winConfigResponse
        _activityConfigLiveData.postValue(activityConfig)
    }

    /**
     * isDouble only picks which endpoint is called, and each callback path resumes the
     * continuation once.
     */
    suspend fun requestReward(isDouble: Boolean) = suspendCoroutine<AdFocusedUserWheelReward?> { cont ->
        val api = if (isDouble) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        RetrofitHelper.request(api, BaseRequestData(), object : HttpResultCallback<HttpResult<AdFocusedUserWheelReward>>() {
            override fun onSuccess(data: HttpResult<AdFocusedUserWheelReward>) {
                // Launched because fetchConfigs suspends; the tracked name comes from the config
                // loaded before this reward.
                viewModelScope.launch {
                    val rewardData = data.data

                    VideoEffectTracker.trackWheelReward(nextRewardConfig?.name ?: "")
                    // 更新配置
                    fetchConfigs()
                    // Resumes only after the refresh, so the caller reads an updated
                    // activityConfig.
                    cont.resume(rewardData)
                }
            }
        },object : Consumer<Throwable> {

            override fun accept(throwable: Throwable?) {
                cont.resume(null)
            }
        })
    }

    fun reportEvent(eventName: String) {
        VideoEffectTracker.trackWheelEvent(eventId, eventName, sessionId, nextRewardConfig?.name ?: StringDecoder.decode("", ""))
    }

    /**
     * A config with remainDraw 0 gives false, and 1 gives true.
     */
    fun hasRemainingDraw(config: AdFocusedUserActivityWheelConfig) = config.remainDraw > 0
}
