/*
 * Application that keeps its own list of live activities and offers navigation over it: checking,
 * finishing all or others, going back to a class, and opening pages. onCreate sets the static
 * instance, starts the lifecycle tracking, initialises the libraries and launch handling, and
 * builds the OSS client from stored settings. getInstance() is usable only after onCreate has run.
 */
package com.quaronia.finevideo

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider
import com.blankj.utilcode.util.Utils
import com.quaronia.finevideo.launch.AppLaunchService
import com.quaronia.finevideo.launch.AppRoutes
import com.quaronia.finevideo.launch.LaunchHandler
import org.litepal.LitePal
import unnamed.AppConstants2
import unnamed.GuidePrefs

class AppContext : Application() {

    /**
     * Activities in creation order, added in onActivityCreated and removed in onActivityDestroyed.
     */
    private val activities = mutableListOf<Activity>()

    private var oss: OSS? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run by the later init calls can reach getInstance().
        app = this
        // Registered before any activity is created, so the list sees every page.
        registerActivityLifecycleCallbacks(ActivityStack())
        Utils.init(this)
        AppRoutes.register()
        ARouter.init(this)
        LitePal.initialize(this)
        LaunchHandler.setup(this, AppLaunchService())
        initOssClient()
    }

    /**
     * Compares exact classes, so a subclass of cls does not count.
     */
    fun hasActivity(cls: Class<*>): Boolean = activities.any { it.javaClass == cls }

    fun finishAllActivities() {
        // Iterates a copy so that removals from onActivityDestroyed cannot disturb the loop.
        activities.toList().forEach { it.finish() }
    }

    fun finishOtherActivities(cls: Class<*>) {
        // filter already yields a separate list to iterate.
        activities.filter { it.javaClass != cls }.forEach { it.finish() }
    }

    /** Finishes every page above the last [cls] page, or starts [cls] when none is open. */
    fun backTo(cls: Class<*>) {
        val index = activities.indexOfLast { it.javaClass == cls }
        // With pages [A, B, A, C, D], backTo(A) finds index 2 and finishes C and D.
        if (index < 0) openActivity(cls) else activities.drop(index + 1).forEach { it.finish() }
    }

    fun exitApp() = finishAllActivities()

    fun openActivity(cls: Class<*>) {
        // NEW_TASK is required because the start comes from the Application context, not from an
        // Activity.
        startActivity(Intent(this, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Removes only the token and user id keys; other stored settings stay.
     */
    fun clearLoginInfo() {
        GuidePrefs.remove(AppConstants2.userTokenKey)
        GuidePrefs.remove(AppConstants2.currentUserIdKey)
    }

    /** Builds the OSS client from the stored OSS settings; without them there is no client. */
    fun initOssClient() {
        val endpoint = GuidePrefs.getString(AppConstants2.aliyunEndPoint)
        val keyId = GuidePrefs.getString(AppConstants2.aliyunAccessKeyId)
        val secret = GuidePrefs.getString(AppConstants2.aliyunAccessKeySecret)
        // If any of the three values is empty, getOss() returns null until a later call finds all
        // three.
        oss = if (endpoint.isEmpty() || keyId.isEmpty() || secret.isEmpty()) null
        else OSSClient(this, endpoint, OSSPlainTextAKSKCredentialProvider(keyId, secret))
    }

    fun getOss(): OSS? = oss

    fun isLowMemoryMode(): Boolean = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice

    private inner class ActivityStack : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        /**
         * Reading it before onCreate throws UninitializedPropertyAccessException.
         */
        private lateinit var app: AppContext

        @JvmStatic
        fun getInstance(): AppContext = app
    }
}
