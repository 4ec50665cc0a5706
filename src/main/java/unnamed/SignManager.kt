/*
 * Exposes the sign-in feature as one object. Two suspend functions turn callback-based
 * RetrofitHelper requests into coroutine results, and synchronous helpers read fields from a
 * SignConfig. Each helper takes an optional config and otherwise falls back to the copy cached in
 * GuidePrefs, which SignConfigCallback writes and SignConfigErrorConsumer clears, so
 * fetchSignConfig keeps that cache current. When neither config is available, the activity and
 * user checks answer true and the day lookups answer an empty string.
 */
package unnamed

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.sign.bean.SignConfig
import kotlin.coroutines.suspendCoroutine

object SignManager {

    /**
     * 获取签到配置信息（挂起函数，自动更新缓存）
     */
    suspend fun fetchSignConfig(): SignConfig? {
        // The coroutine stays suspended until the success callback or the error consumer resumes
        // it; each of them resumes exactly once, since a second resume would throw.
        return suspendCoroutine { continuation ->
            val api = StringDecoder.decode("", "")
            RetrofitHelper.request(
                api,
                BaseRequestData(),
                SignConfigCallback(continuation),
                SignConfigErrorConsumer(continuation)
            )
        }
    }

    /**
     * 判断活动是否开启
     */
    fun isActivityOpen(config: SignConfig? = null): Boolean {
        // An explicit config takes priority, then the cache; with neither, the activity is treated
        // as open.
        val cfg = config ?: getCachedSignConfig() ?: return true
        return cfg.activityStatus == 1
    }

    /**
     * 获取某天的赠送数值
     */
    fun getDayValue(index: Int, config: SignConfig? = null): String {
        // Indexes 1 to 7 map to firstDay through seventhDay, so index 3 returns thirdDay, while 0
        // or 8 fall to the else branch.
        val cfg = config ?: getCachedSignConfig() ?: return ""
        return when (index) {
            1 -> cfg.firstDay
            2 -> cfg.secondDay
            3 -> cfg.thirdDay
            4 -> cfg.fourthDay
            5 -> cfg.fifthDay
            6 -> cfg.sixthDay
            7 -> cfg.seventhDay
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * 获取后面一天的赠送数值
     */
    fun getNextDayValue(index: Int, config: SignConfig? = null): String {
        // The mapping is shifted by one day: index 1 yields secondDay and index 6 yields
        // seventhDay, and index 7 has no following day, so it goes to else.
        val cfg = config ?: getCachedSignConfig() ?: return ""
        return when (index) {
            1 -> cfg.secondDay
            2 -> cfg.thirdDay
            3 -> cfg.fourthDay
            4 -> cfg.fifthDay
            5 -> cfg.sixthDay
            6 -> cfg.seventhDay
            else -> StringDecoder.decode("", "")
        }
    }

    /**
     * 判断用户是否符合参与条件
     */
    fun isUserStatusOk(config: SignConfig? = null): Boolean {
        // A closed activity counts as the user being eligible, so userStatus is only checked while
        // the activity is open.
        if (!isActivityOpen(config)) return true
        val cfg = config ?: getCachedSignConfig() ?: return true
        return cfg.userStatus == 1
    }

    /**
     * 获取签到奖励（挂起函数）
     */
    suspend fun fetchSignReward(isDouble: Boolean = false): String? {
        return suspendCoroutine { continuation ->
            val api = if (isDouble) StringDecoder.decode("", "") else StringDecoder.decode("", "")
            RetrofitHelper.request(
                api,
                BaseRequestData(),
                RewardCallback(continuation),
                StringErrorConsumer(continuation)
            )
        }
    }

    /**
     * 获取本地缓存的签到配置
     */
    fun getCachedSignConfig(): SignConfig? {
        return try {
            // If the stored value is null or not a SignConfig, the cast throws and the catch
            // returns null instead.
            GuidePrefs.getObject(StringDecoder.decode("", "")) as SignConfig
        } catch (e: Exception) {
            null
        }
    }
}
