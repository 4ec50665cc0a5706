/*
 * Fetches ad-focused-user business data and the wheel draw config as suspend calls, wrapping
 * RetrofitHelper's callback style in suspendCoroutine. On success, each payload is saved in
 * GuidePrefs and written to the log. On failure, business data falls back to the saved copy, while
 * the wheel config yields null. The getCached functions read the saved values back, and the log
 * functions build multi-line dumps that end in a separator.
 */
package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.adfocuseduser.wheel.bean.AdFocusedUserActivityWheelConfig
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserBusinessInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import kotlin.coroutines.suspendCoroutine

/**
 * 拉取并缓存广告聚焦用户的业务数据与大转盘抽奖配置，请求成功时输出日志。
 */
object AdFocusedUserService {

    /**
     * Tag used by both Logger.log calls in this object.
     */
    @JvmField
    val LOG_TAG: String = StringDecoder.decode("", "")

    // ── 业务数据 ──────────────────────────────────────────────────────────────────

    suspend fun fetchBusinessInfo(): AdFocusedUserBusinessInfo? =
        suspendCoroutine { continuation ->
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                object : HttpResultCallback<HttpResult<AdFocusedUserBusinessInfo>>() {
                    override fun onSuccess(result: HttpResult<AdFocusedUserBusinessInfo>) {
                        // The payload is saved before it is logged, so the cache holds it even if
                        // logging then fails.
                        val info = result.getData()
                        GuidePrefs.put(StringDecoder.decode("", ""), info)
                        logBusinessInfo(info)
                        // The caller stays suspended until one of the two callbacks resumes this
                        // continuation with a value.
                        continuation.resumeWith(Result.success(info))
                    }
                },
                // 请求失败时返回缓存的业务数据
                Consumer<Throwable> {
                    // The fallback is null when nothing is saved or the saved object has another
                    // type, because getCachedBusinessInfo uses a safe cast.
                    continuation.resumeWith(Result.success(getCachedBusinessInfo()))
                }
            )
        }

    // ── 大转盘抽奖配置 ────────────────────────────────────────────────────────────

    suspend fun fetchWheelConfig(): AdFocusedUserActivityWheelConfig? =
        suspendCoroutine { continuation ->
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                BaseRequestData(),
                object : HttpResultCallback<HttpResult<AdFocusedUserActivityWheelConfig>>() {
                    override fun onSuccess(result: HttpResult<AdFocusedUserActivityWheelConfig>) {
                        val config = result.getData()
                        // Unlike fetchBusinessInfo, here the payload is logged before the cache
                        // write.
                        logWheelConfig(config)
                        GuidePrefs.put(StringDecoder.decode("", ""), config)
                        continuation.resumeWith(Result.success(config))
                    }
                },
                // 请求失败时返回 null
                Consumer<Throwable> {
                    // Callers that want a saved config after a failure must call
                    // getCachedWheelConfig themselves.
                    continuation.resumeWith(Result.success(null))
                }
            )
        }

    /**
     * The safe cast turns a missing or differently typed saved value into null instead of
     * throwing.
     */
    fun getCachedWheelConfig(): AdFocusedUserActivityWheelConfig? =
        GuidePrefs.get(StringDecoder.decode("", "")) as? AdFocusedUserActivityWheelConfig

    fun getCachedBusinessInfo(): AdFocusedUserBusinessInfo? =
        GuidePrefs.get(StringDecoder.decode("", "")) as? AdFocusedUserBusinessInfo

    // ── 日志工具 ──────────────────────────────────────────────────────────────────

    fun buildSeparator(): String = buildString {
        // The separator is 100 copies of one decoded piece, so a one-character piece gives a
        // 100-character line.
        repeat(100) { append(StringDecoder.decode("", "")) }
    }

    fun logBusinessInfo(data: AdFocusedUserBusinessInfo) {
        val separator = buildSeparator()
        // One entry: a header line, then one labelled line per field, then the separator.
        Logger.log(
            LOG_TAG,
            StringDecoder.decode("", "") + "\n" +
                StringDecoder.decode("", "") + data.adFocusedUser + "\n" +
                StringDecoder.decode("", "") + data.vipLoginPop + "\n" +
                StringDecoder.decode("", "") + data.detainmentPop + "\n" +
                StringDecoder.decode("", "") + data.detainmentPopNum + "\n" +
                separator
        )
    }

    fun logWheelConfig(data: AdFocusedUserActivityWheelConfig) {
        val separator = buildSeparator()
        // Two fields are logged as booleans. haveDrawVip != 0 prints true for any nonzero value,
        // such as 2. newUserStatus == 0 prints true only for 0, so 1 prints false.
        Logger.log(
            LOG_TAG,
            StringDecoder.decode("", "") + "\n" +
                StringDecoder.decode("", "") + (data.haveDrawVip != 0) + "\n" +
                StringDecoder.decode("", "") + data.haveNeedVipNum + "\n" +
                StringDecoder.decode("", "") + data.haveVipNum + "\n" +
                StringDecoder.decode("", "") + data.remainDraw + "\n" +
                StringDecoder.decode("", "") + data.totalDrawNum + "\n" +
                StringDecoder.decode("", "") + data.freeUseMaterial + "\n" +
                StringDecoder.decode("", "") + data.winConfigResponse.name + "\n" +
                StringDecoder.decode("", "") + (data.newUserStatus == 0) + "\n" +
                separator
        )
    }
}
