/*
 * Manages a server-driven new-user cash campaign as a process-wide singleton. fetchConfig and
 * requestReward wrap callback-style RetrofitHelper requests in suspendCoroutine, so each call
 * suspends until its success or error callback resumes it with a value or null. The fetched config
 * is cached in GuidePrefs, and getConfig, canReceive and isActivityOpen read only that cache,
 * never the network. Claiming a reward re-fetches the config before the caller resumes, so later
 * canReceive checks see the server's updated statuses. A recent-VIP-record request runs alongside
 * each config fetch and stores its result in recentVipRecord.
 */
package com.quaronia.finevideo.module.newuser

import android.content.Context
import com.drake.net.scope.AndroidScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.newuser.bean.NewUserCashActivityConfig
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardResponse
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardTypeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.RecentVipRecordResponse
import io.reactivex.functions.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.AppEventBus
import unnamed.EventMessage
import unnamed.FloatWindowHelper
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.Logger
import unnamed.StringDecoder

object NewUserCashActivityMgr {
    var recentVipRecord: RecentVipRecordResponse? = null
    /**
     * Shared log key for the messages written by attach and canReceive.
     */
    private val eventKey = StringDecoder.decode("", "")
    val instance get() = this

    suspend fun fetchConfig(): NewUserCashActivityConfig? {
        // The coroutine resumes from exactly one of the two callbacks; if the request never calls
        // either, the caller stays suspended.
        return suspendCoroutine { continuation ->
            // 并行发送最近开通记录请求
            prefetchRecentVipRecord()
            
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                ConfigSuccessCallback(continuation),
                ConfigErrorConsumer(continuation)
            )
        }
    }

    fun attach(context: Context) {
        Logger.log(eventKey, StringDecoder.decode("", ""))
        FloatWindowHelper.show(context)
    }

    /**
     * Lazily created scope in which RewardSuccessCallback runs the follow-up config fetch.
     */
    val netScope: AndroidScope by lazy { AndroidScope() }

    private class ConfigSuccessCallback(
        private val continuation: Continuation<NewUserCashActivityConfig?>
    ) : HttpResultCallback<HttpResult<NewUserCashActivityConfig?>>() {
        override fun onSuccess(httpResult: HttpResult<NewUserCashActivityConfig?>) {
            val config = httpResult.data
            // A null config removes the cached entry, so getConfig returns null and canReceive
            // returns false for every reward type.
            if (config == null) {
                GuidePrefs.remove(StringDecoder.decode("", ""))
                continuation.resume(null)
                return
            }
            GuidePrefs.put(StringDecoder.decode("", ""), config)
            // Event 10033 is posted only when a non-null config has been stored.
            AppEventBus.getDefault().post(EventMessage<Any?>(10033))
            continuation.resume(config)
        }
    }

    private class ConfigErrorConsumer(
        private val continuation: Continuation<NewUserCashActivityConfig?>
    ) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // A failed fetch also clears the cache, so an older config is not kept after a failed
            // refresh.
            GuidePrefs.remove(StringDecoder.decode("", ""))
            continuation.resume(null)
        }
    }

    suspend fun requestReward(
        rewardType: NewUserCashRewardType,
        isDouble: Boolean = false
    ): String? {
        return suspendCoroutine { continuation ->
            RetrofitHelper.request(
                if (isDouble) {
                    StringDecoder.decode("", "")
                } else {
                    StringDecoder.decode("", "")
                },
                NewUserCashRewardTypeRequest(rewardType.type),
                RewardSuccessCallback(continuation),
                RewardErrorConsumer(continuation)
            )
        }
    }

    private class RewardSuccessCallback(
        private val continuation: Continuation<String?>
    ) : HttpResultCallback<HttpResult<NewUserCashRewardResponse>>() {
        override fun onSuccess(httpResult: HttpResult<NewUserCashRewardResponse>) {
            // The caller resumes only after fetchConfig finishes, so the money value arrives
            // together with a freshly cached config.
            netScope.launch {
                fetchConfig()
                continuation.resume(httpResult.data.money)
            }
        }
    }

    private class RewardErrorConsumer(
        private val continuation: Continuation<String?>
    ) : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            continuation.resume(null)
        }
    }

    fun canReceive(rewardType: NewUserCashRewardType): Boolean {
        // With no cached config, every reward type is treated as not claimable.
        val config = getConfig() ?: return false
        when (rewardType) {
            // Only a status of exactly 1 counts as claimable; 0 or any other value gives false.
            NewUserCashRewardType.HUNDRED_CASH -> {
                return config.userDesktopUnloadToolCashStatus == 1
            }

            NewUserCashRewardType.WALLPAPER_FLOAT_BALL -> {
                return config.userLevitatedSphereCashStatus == 1
            }

            NewUserCashRewardType.PUSH_DIALOG -> {
                return config.userDesktopPushPopWindowCashStatus == 1
            }

            NewUserCashRewardType.MSG_PUSH_NOTIFICATION -> {
                // Logged once per key, whether or not the reward turns out to be claimable.
                Logger.logOnce(eventKey, StringDecoder.decode("", ""))
                if (config.userMsgPushCashStatus == 1) {
                    return true
                }
                return false
            }

            NewUserCashRewardType.PINNED_NOTIFICATION -> {
                return config.userFixedPushCashStatus == 1
            }

            // Reads the same status field as HUNDRED_CASH, so the two types are always claimable
            // together.
            NewUserCashRewardType.RECEIVE_REDPACKET_WITHDRAW -> {
                return config.userDesktopUnloadToolCashStatus == 1
            }

            else -> {
                return false
            }
        }
    }

    fun getConfig(): NewUserCashActivityConfig? {
        return try {
            // A missing entry or a value of another type makes the cast throw; the exception is
            // caught and turned into null.
            GuidePrefs.get(StringDecoder.decode("", "")) as NewUserCashActivityConfig
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Errors are dropped, so recentVipRecord keeps its previous value, which starts as null.
     */
    fun prefetchRecentVipRecord() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            RecentVipRecordCallback(),
            // 忽略请求错误
            { }
        )
    }

    private class RecentVipRecordCallback :
        HttpResultCallback<HttpResult<RecentVipRecordResponse>>() {
        override fun onSuccess(httpResult: HttpResult<RecentVipRecordResponse>) {
            recentVipRecord = httpResult.data
        }
    }

    fun isActivityOpen(config: NewUserCashActivityConfig? = getConfig()): Boolean {
        // Elvis binds tighter than ==, so a null config or null userStatus becomes -1 and the
        // result is false; userStatus 1 gives true. The default argument reads the cache at each
        // call.
        return config?.userStatus ?: -1 == 1
    }

}
