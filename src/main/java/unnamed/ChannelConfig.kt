/*
 * Decides channel-dependent behaviour from channel codes kept as string constants. It compares
 * them against three sources: the build channel from AppInfo, the channel that ChannelReaderUtil
 * reads from the installed package, and a custom activity channel stored in GuidePrefs. The
 * 62/63/64/68 checks combine the stored custom channel with the nature-user flag, so they can only
 * be true after setCustomActivityChannel has stored a matching code. The privacy, ad, audit and OP
 * checks all return the same SceneAdSdk policy result.
 */
package unnamed

import android.content.Context
import com.tencent.vasdolly.helper.ChannelReaderUtil

object ChannelConfig {

    const val channelCode104 = "104"

    const val channelCode62 = "62"

    const val channelCode63 = "63"

    const val channelCode64 = "64"

    const val channelCode68 = "68"

    const val channelCode1410101 = "1410101"

    const val channelCode1410103 = "1410103"

    const val channelCode1410104 = "1410104"

    const val channelCode1410106 = "1410106"

    const val channelCode1410108 = "1410108"

    const val channelCode1410110 = "1410110"

    const val channelCode1410112 = "1410112"

    const val channelCode1410114 = "1410114"

    const val channelCode1410116 = "1410116"

    const val channelCode1410120 = "1410120"

    const val channelCode1410122 = "1410122"

    const val channelCode1410124 = "1410124"

    const val channelCode1410126 = "1410126"

    const val channelCode1410127 = "1410127"

    const val channelCode1410128 = "1410128"

    const val channelCode1410133 = "1410133"

    const val channelCode1410134 = "1410134"

    const val channelCode1410135 = "1410135"

    const val channelCode1410136 = "1410136"

    const val channelCode1410137 = "1410137"

    const val channelCode1410138 = "1410138"

    const val channelCode1410139 = "1410139"

    const val channelCode1410140 = "1410140"

    const val channelCode1410801 = "1410801"

    const val channelCode1410802 = "1410802"

    const val channelCode1410803 = "1410803"

    const val channelCode1410806 = "1410806"

    const val channelCode1410807 = "1410807"

    const val channelCode1410808 = "1410808"


    /** 兜底渠道号 */
    const val defaultChannel = "1"

    const val testModeKey = "isTestMode"

    const val natureUserKey = "isNatureUser"

    const val customActivityChannelKey = "customActivityChannel"

    /**
     * 是否处于测试模式，仅在debug包有测试模式
     */
    fun isTestModeEnabled(): Boolean {
        // Both conditions are needed, so a stored true flag is ignored outside debug builds.
        return AppInfo.isDebug() && GuidePrefs.getBoolean(testModeKey)
    }

    fun isPrivacyAgreed(): Boolean = SceneAdSdk.isPolicyEnabled()

    fun isAdEnabled(): Boolean {
        return SceneAdSdk.isPolicyEnabled()
    }

    fun isAuditMode(): Boolean = SceneAdSdk.isPolicyEnabled()

    /**
     * Delegates to isAuditMode, so it yields the same SceneAdSdk policy result.
     */
    fun isOP(): Boolean = isAuditMode()

    fun isDebugMode(): Boolean = AppInfo.isDebug()

    fun isTestServer(): Boolean = EnvConfig.isTestEnv()

    fun isRankTabEnabled(): Boolean = false

    fun getChannelId(): String = AppInfo.getChannelCode()

    fun getChannelName(context: Context?): String = AppInfo.getChannelName(context)

    /**
     * Only the build channel "1" counts as official; every other code, including the ones above,
     * does not.
     */
    fun isOfficialChannel(): Boolean = getChannelId() == defaultChannel

    fun setNatureUser(nature: Boolean) {
        GuidePrefs.putBoolean(natureUserKey, nature)
    }

    /**
     * Defaults to true when the key was never written, so a fresh install counts as a nature user
     * until setNatureUser(false) is called.
     */
    fun isNatureUser(): Boolean {
        return GuidePrefs.getBoolean(natureUserKey, true)
    }

    fun getCustomActivityChannel(): String {
        return GuidePrefs.getString(customActivityChannelKey)
    }

    fun setCustomActivityChannel(value: String) {
        GuidePrefs.putString(customActivityChannelKey, value)
    }

    /**
     * The JvmName annotations are required because the property's default JVM getter and setter
     * would clash with the explicit getCustomActivityChannel and setCustomActivityChannel
     * functions.
     */
    var customActivityChannel: String
        @JvmName("customActivityChannelValue") get() = getCustomActivityChannel()
        @JvmName("customActivityChannelUpdate") set(value) = setCustomActivityChannel(value)

    fun isChannel62(): Boolean {
        // Returns false for a non-nature user even when "62" is stored; the same rule holds for
        // the 63, 64 and 68 checks.
        return isNatureUser() && getCustomActivityChannel() == channelCode62
    }

    fun isChannel63(): Boolean {
        return isNatureUser() && getCustomActivityChannel() == channelCode63
    }

    fun isChannel64(): Boolean {
        return isNatureUser() && getCustomActivityChannel() == channelCode64
    }

    fun isChannel68(): Boolean {
        return isNatureUser() && getCustomActivityChannel() == channelCode68
    }

    /**
     * Example: build channel "1410101", nature flag never set (true) and stored "68" gives true.
     * The same stored value under build channel "104" gives false.
     */
    fun isSpecialChannel(): Boolean {
        return AppInfo.getChannelCode() == channelCode1410101
                && isNatureUser()
                && (getCustomActivityChannel() == channelCode64
                || getCustomActivityChannel() == channelCode68
                || getCustomActivityChannel() == channelCode63
                || getCustomActivityChannel() == channelCode62)
    }

    fun isBlockedChannel(): Boolean {
        val code = AppInfo.getChannelCode()
        // The when has only an else branch, so this returns false for every channel code.
        return when (code) {
            else -> false
        }
    }

    /**
     * Falls back to "1" when context is null or the reader yields null.
     */
    fun getChannel(context: Context?): String {
        var ducChannel: String = defaultChannel
        context?.run {
            ChannelReaderUtil.getChannel(context)?.run {
                ducChannel = this
            }
        }
        return ducChannel
    }

    fun isContextChannel64(context: Context): Boolean {
        // Uses the channel read from the package, not the stored custom activity channel that
        // isChannel64 checks.
        return getChannel(context) == channelCode64
    }
}
