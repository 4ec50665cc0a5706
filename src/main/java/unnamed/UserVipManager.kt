/*
 * Keeps the signed-in user's login response, VIP state and several server-driven counters and
 * flags in GuidePrefs, and most getters read storage again on every call. saveLoginInfo is the
 * main write path: it merges the token and user id with stored values, caches the response, sets
 * the in-memory VIP field and posts the VIP state to vipLiveData. The fetch methods call
 * RetrofitHelper.request and write the returned values back to GuidePrefs. The three suspend
 * methods each resume once, from either the success callback or the Consumer error path. isVip()
 * recomputes VIP from the stored response, while isAdEligible reads the in-memory isVip field
 * instead.
 */
package unnamed

import android.text.TextUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.GetConfigResponse
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.MaterialCarryOneResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.module.main.main.bean.FancyConfigResponse
import com.quaronia.finevideo.module.user.NewUserStatusBean
import com.quaronia.finevideo.module.user.bean.UnLockByWatchAdDirectlyResponse
import com.quaronia.finevideo.utils.DateTimeUtils
import io.reactivex.functions.Consumer
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object UserVipManager {

    /**
     * Storage key for the cached LoginResponse, written by saveLoginInfo and read by
     * getLoginResponse.
     */
    private val configKey = StringDecoder.decode("", "")

    /**
     * Key used only by setFreeCount and getFreeCount.
     */
    private val countKey = StringDecoder.decode("", "")

    /**
     * Key for the cached MaterialCarryOneResponse.
     */
    private val materialKey = StringDecoder.decode("", "")

    /**
     * Published VIP state, written only in saveLoginInfo with postValue, so the update reaches
     * observers asynchronously rather than within that call.
     */
    private val vipLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData<Boolean>()

    /**
     * Set only by fetchFancyConfig on success, and false until that call has completed.
     */
    private var newUserSubscription = false

    /**
     * The two flags choose whether the response's token and id replace the stored ones; when a
     * flag is false, the stored value is read back and rewritten unchanged.
     */
    fun saveLoginInfo(
        response: LoginResponse?,
        updateAccessToken: Boolean = false,
        updateUserId: Boolean = false
    ) {
        // A null response changes nothing, including the VIP state.
        if (response == null) return
        val token = if (updateAccessToken) response.accessToken
        else GuidePrefs.getString(AppConstants2.userTokenKey)
        // Only a non-null token is written, so a response with a null accessToken leaves the
        // stored token as it was.
        if (token != null) GuidePrefs.putString(AppConstants2.userTokenKey, token)
        val userId = if (updateUserId) response.userId
        else GuidePrefs.getString(AppConstants2.currentUserIdKey)
        if (userId != null) {
            GuidePrefs.putString(AppConstants2.currentUserIdKey, userId)
            // The id is also handed to the SDK's in-app purchase object when one is returned.
            SceneAdSdk.getInnerBuy()?.setUserId(userId)
        }
        // VIP needs both a positive vip value and a non-empty expiry string; for example vip = 1
        // with an empty vipExpireTime counts as not VIP.
        val isVip = response.vip > 0 && TextUtils.isEmpty(response.vipExpireTime).not()
        this.isVip = isVip
        vipLiveData.postValue(isVip)
        // The whole response is cached so that getLoginResponse and isVipActive can rebuild state
        // later.
        GuidePrefs.putObject(configKey, response)
        // Resets this stored flag to false on every login save.
        GuidePrefs.putBoolean(
            StringDecoder.decode(
                "",
                ""
            ), false
        )
        GuidePrefs.putInt(
            StringDecoder.decode(
                "",
                ""
            ), response.registerType
        )
        // Posts event 10032 after all the writes above, so handlers that read storage see the new
        // state.
        EventBus.getDefault().post(EventMessage(10032, ""))
    }

    /**
     * Returns the value last set by fetchFancyConfig, or false before it has run.
     */
    fun isNewUserSubscription() = newUserSubscription

    /**
     * In-memory VIP flag, set by saveLoginInfo and loadVipFlag and read only by isAdEligible.
     */
    private var isVip = false

    /**
     * Does not use the isVip field; it recomputes from the stored response.
     */
    fun isVip() = isVipActive()

    /**
     * False when no login response is cached.
     */
    fun isBindPhone() = StringUtils2.isNotEmpty(getLoginResponse()?.phone)

    fun getInnerBuyChannel() = ChannelConfig.getCustomActivityChannel()

    fun isSecureMode() = false

    class TrialFeature(val type: Int)

    fun getTrialFeature() = TrialFeature(0)

    /**
     * Applies the same vip and expiry rule as saveLoginInfo to the cached response, and gives
     * false when nothing is cached.
     */
    fun isVipActive() = getLoginResponse()?.let {
        it.vip > 0 && TextUtils.isEmpty(it.vipExpireTime).not()
    } ?: false


    /**
     * Storage changes only when a successful response carries a valid value; the flag becomes true
     * when that value equals one fixed decoded string and false for any other valid value.
     */
    fun fetchConfig() {
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), GetConfigRequest(
                StringDecoder.decode(
                    "",
                    ""
                )
            ), object : HttpResultCallback<HttpResult<GetConfigResponse>>() {
                override fun onSuccess(result: HttpResult<GetConfigResponse>) {
                    if (StringUtils2.isValid(result.data.value)) {
                        GuidePrefs.putBoolean(
                            StringDecoder.decode(
                                "",
                                ""
                            ),
                            result.data.value == StringDecoder.decode(
                                "",
                                ""
                            )
                        )
                    }

                }

            })
    }


    /**
     * On success, overwrites the stored free material count with userFreeMaterialNum; nothing is
     * written otherwise.
     */
    fun fetchMaterialNum() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            object : HttpResultCallback<HttpResult<UnLockByWatchAdDirectlyResponse>>() {
                override fun onSuccess(result: HttpResult<UnLockByWatchAdDirectlyResponse>) {
                    val materialNum = result.data.userFreeMaterialNum

                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), materialNum
                    )
                }
            }) {}
    }

    /**
     * Returns true when the flag has never been stored, so syncNewUserStatus goes ahead in that
     * case.
     */
    fun shouldFetchConfig(): Boolean = GuidePrefs.getBoolean(
        StringDecoder.decode(
            "",
            ""
        ), true
    )

    /**
     * Returns the cached object only when it is a LoginResponse; a missing object or one of
     * another type gives null.
     */
    fun getLoginResponse(): LoginResponse? = GuidePrefs.get(configKey).let {
        return@let if (it is LoginResponse) {
            it
        } else null
    }

    /**
     * syncNewUserStatus calls this with true when the server reports userStatus 0.
     */
    fun setFlagFromCallback(enable: Boolean) = GuidePrefs.putBoolean(
        StringDecoder.decode(
            "",
            ""
        ), enable
    )


    /**
     * Defaults to false when the flag was never stored.
     */
    fun isFlagSet(): Boolean = GuidePrefs.getBoolean(
        StringDecoder.decode(
            "",
            ""
        ), false
    )

    /**
     * Sets its flag to true, and nothing in this object clears it.
     */
    fun markGuideShown() = GuidePrefs.putBoolean(
        StringDecoder.decode(
            "",
            ""
        ),
        true
    )

    fun saveMaterialCarry(response: MaterialCarryOneResponse) =
        GuidePrefs.putObject(materialKey, response)

    /**
     * Never null: a missing or mismatched stored object yields a new default
     * MaterialCarryOneResponse, which is not saved back.
     */
    fun getMaterialCarryOne(): MaterialCarryOneResponse =
        GuidePrefs.get(materialKey).let {
            return@let if (it is MaterialCarryOneResponse) {
                it
            } else {
                MaterialCarryOneResponse()
            }
        }

    fun setFreeCount(count: Int) = GuidePrefs.putInt(countKey, count)
    /**
     * Defaults to 0 when unset.
     */
    fun getFreeCount(): Int = GuidePrefs.getInt(countKey, 0)

    /**
     * Passing isVip = true skips the stored VIP check, but a cached response with a valid phone is
     * still required; with no cached response the result is false even when isVip is true.
     */
    fun hasVipAccess(isVip: Boolean = false): Boolean {
        return getLoginResponse()?.run {
            if (isVip || isVipActive()) {
                StringUtils2.isPhoneValid(phone)
            } else false
        } ?: false
    }

    fun canUseFeature(): Boolean {
        val isLogout = isLoggedOut()
        val response = getLoginResponse()
        // A logged-out user with a cached response and active VIP may still use the feature;
        // otherwise only logged-in users may.
        if (isLogout && response != null && isVipActive()) return true

        return isLogout.not()
    }

    /**
     * Logged out means the stored int reads exactly 0.
     */
    fun isLoggedOut() = GuidePrefs.readInt(
        StringDecoder.decode(
            "",
            ""
        )
    ) == 0

    /**
     * Refreshes the in-memory isVip field with the same vip and expiry rule; if the stored object
     * is not a LoginResponse, the field keeps its previous value.
     */
    fun loadVipFlag() {
        (GuidePrefs.get(
            StringDecoder.decode(
                "",
                ""
            )
        )).let {
            if (it is LoginResponse) {
                isVip = it.vip > 0 && TextUtils.isEmpty(it.vipExpireTime).not()
            }
        }
    }

    fun syncNewUserStatus() {
        // Skips the request once shouldFetchConfig reads false.
        if (shouldFetchConfig().not()) return
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), BaseRequestData(), object : HttpResultCallback<HttpResult<NewUserStatusBean>>() {
                override fun onSuccess(result: HttpResult<NewUserStatusBean>) {
                    // A userStatus of 0 stores true, and any other value stores false.
                    setFlagFromCallback(result.data.userStatus == 0)
                }
            }, {})
    }

    /**
     * Reads the in-memory field, so it is only current after saveLoginInfo or loadVipFlag has run;
     * it is always false in SDK debug mode.
     */
    fun isAdEligible() = SceneAdSdk.isDebugMode().not() && isVip.not()

    fun hasFreeCount(): Boolean {
        return getRemainingCount() > 0
    }

    /**
     * An unset count reads as -1, so hasFreeCount stays false until a count is stored.
     */
    fun getRemainingCount(): Int {
        return GuidePrefs.getInt(
            StringDecoder.decode(
                "",
                ""
            ), -1
        )
    }

    fun getUserId(): String{
        return GuidePrefs.getString(AppConstants2.currentUserIdKey)
    }

    /**
     * Returns the same instance, typed as its ProtectedUnPeekLiveData supertype for callers.
     */
    fun getVipLiveData(): ProtectedUnPeekLiveData<Boolean> {
        return vipLiveData
    }

    // Answers from the cached flag when it was already fetched today; falls back to the cache on error.
    suspend fun fetchDailyFlag(): Boolean = suspendCoroutine { cont ->
        val date = GuidePrefs.getInt(
            StringDecoder.decode(
                "",
                ""
            ), -1
        )
        val cachedValue = GuidePrefs.getBoolean(
            StringDecoder.decode(
                "",
                ""
            ), false
        )
        // With no stored date the value reads -1, so the request is made instead of using the
        // cache.
        if (date == DateTimeUtils.getToday()) {
            cont.resume(cachedValue)
        } else {
            RetrofitHelper.request(
                StringDecoder.decode(
                    "",
                    ""
                ),
                BaseRequestData(),
                object : HttpResultCallback<HttpResult<Boolean>>() {
                    override fun onSuccess(result: HttpResult<Boolean>) {
                        val enabled = result.data
                        // The fetched flag is always stored, but the date is stored only when the
                        // flag is true, so a false answer is fetched again on the next call
                        // instead of being reused for the day.
                        GuidePrefs.putBoolean(
                            StringDecoder.decode(
                                "",
                                ""
                            ), enabled
                        )
                        if (enabled) {
                            GuidePrefs.putInt(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ), DateTimeUtils.getToday()
                            )
                        }
                        cont.resume(enabled)
                    }
                },
                Consumer { cont.resume(cachedValue) }
            )
        }
    }

    /**
     * On success, stores five integer settings, with absent nullable fields stored as 0, and sets
     * newUserSubscription; on error nothing is stored and the call still returns normally.
     */
    suspend fun fetchFancyConfig(): Unit = suspendCoroutine { cont ->
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ), BaseRequestData(),
            object : HttpResultCallback<HttpResult<FancyConfigResponse>>() {
                override fun onSuccess(result: HttpResult<FancyConfigResponse>) {
                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), result.data.firstTime
                    )
                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), result.data.gapTime
                    )
                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), result.data.coldStartPopAdTimeConfig
                    )
                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), result.data.signPopWindowClickTriggerAdPower ?: 0
                    )
                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), result.data.doubleRewardAutoDrawTime ?: 0
                    )
                    // Only a status of 1 enables it; null or any other value disables it.
                    newUserSubscription = (result.data.newUserSubscriptionStatus ?: 0) == 1
                    Logger.logEvent(
                        StringDecoder.decode(
                            "",
                            ""
                        ), StringDecoder.decode(
                            "",
                            ""
                        ) + (isNewUserSubscription())
                    )
                    // Resumes only after all the writes, so the caller can read the new values as
                    // soon as the call returns.
                    cont.resume(Unit)
                }
            },
            Consumer { cont.resume(Unit) }
        )
    }

    // Decrements the locally stored count on success; on error returns the stored count unchanged.
    suspend fun consumeFreeCount(): Int = suspendCoroutine { cont ->
        RetrofitHelper.request(
            StringDecoder.decode(
                "",
                ""
            ),
            BaseRequestData(),
            object : HttpResultCallback<HttpResult<Unit?>>() {
                override fun onSuccess(result: HttpResult<Unit?>) {
                    // Uses the count stored when the callback runs; for example a stored 3 becomes
                    // 2, and the value is not clamped, so repeated calls can take it below zero.
                    val remaining = getRemainingCount() - 1
                    GuidePrefs.putInt(
                        StringDecoder.decode(
                            "",
                            ""
                        ), remaining
                    )
                    cont.resume(remaining)
                }
            },
            Consumer { cont.resume(getRemainingCount()) }
        )
    }
}
