/*
 * Answers build and distribution questions for the app: the debug flag and version name come from
 * AppUtils, and the channel comes from ChannelConfig.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

object AppInfo {
    @JvmStatic fun isDebug(): Boolean = AppUtils.isAppDebug()
    @JvmStatic fun isDebugMode(): Boolean = isDebug()
    @JvmStatic fun getVersionName(): String = AppUtils.getAppVersionName()
    /**
     * With no context passed in, the channel is looked up through the application context that
     * Utils holds.
     */
    @JvmStatic fun getChannelCode(): String = ChannelConfig.getChannel(Utils.getApp())
    @JvmStatic fun getChannelName(context: Context?): String = ChannelConfig.getChannel(context)
}

/**
 * Each alias is another name for the same object, so callers can use any of them.
 */
typealias AppEnv = AppInfo
typealias DebugConfig = AppInfo
typealias DebugUtil = AppInfo
typealias VersionInfo = AppInfo
