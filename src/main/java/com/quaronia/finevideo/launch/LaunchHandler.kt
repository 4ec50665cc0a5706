/*
 * Runs app-start SDK initialization, split by process and by privacy consent. setup stores the
 * application and service in lateinit fields, so it must run first, and then calls
 * initProcessSdks. A non-main process gets only postInit, and only after consent. The main process
 * pre-initializes the ad SDK, then runs initSdks when a custom activity channel is set and consent
 * is given. initSdks splits work between a background runner and the calling thread, and registers
 * an activity callback.
 */
package com.quaronia.finevideo.launch

import android.app.Application
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ProcessUtils
import unnamed.ActivityHooks
import unnamed.AgreementNavigator
import unnamed.AppLogger
import unnamed.BackgroundRunner
import unnamed.ChannelConfig
import unnamed.LaunchService
import unnamed.Navigator
import unnamed.SceneAdSdk
import unnamed.SdkInitializer
import unnamed.ServiceLocator
import unnamed.SpecialEffectNotifier

object LaunchHandler {

    private const val TAG = "LaunchHandler"

    private lateinit var mApplication: Application
    private lateinit var mLaunchService: LaunchService
    /**
     * Set at the end of initSdks so that later calls return at once.
     */
    private var initialized = false

    fun setup(application: Application, launchService: LaunchService) {
        mApplication = application
        mLaunchService = launchService
        AppLogger.log(3, TAG, "onCreate", null)
        initProcessSdks()
    }

    fun initProcessSdks() {
        if (!ProcessUtils.isMainProcess()) {
            if (ChannelConfig.isPrivacyAgreed()) {
                AppLogger.log(3, TAG, "非主进程且已同意隐私政策, 初始化Bugly", null)
                mLaunchService.postInit(mApplication)
            }
            return
        }

        val channel = ChannelConfig.customActivityChannel
        // The flag passed is true when no custom activity channel is set.
        SceneAdSdk.setup(mApplication, channel.isEmpty())
        SceneAdSdk.initEarly(mApplication, mLaunchService.buildEarlyConfig(mApplication))
        mLaunchService.initSdk(mApplication, true)
        AppLogger.log(3, TAG, "预初始化商业化SDK和友盟SDK", null)

        // Same gate as LaunchCallback.canInit; without it, only the early setup above has run.
        if (ChannelConfig.customActivityChannel.isNotEmpty() && ChannelConfig.isPrivacyAgreed()) {
            initSdks()
            SdkInitializer.start(mApplication) {}
            SpecialEffectNotifier.preloadBanners()
        }
    }

    fun initSdks() {
        if (initialized) return
        AppLogger.log(4, TAG, "初始化所有SDK", null)
        val service = mLaunchService
        // This block may still be running while the calls below execute on the calling thread.
        BackgroundRunner.runAsync { initAllSdks(service) }
        mLaunchService.initCore(mApplication, false)
        mLaunchService.initMain(mApplication, true, SceneAdSdk.isDebugMode())
        mLaunchService.postInit(mApplication)
        registerCallback()
        initialized = true
    }

    private fun initAllSdks(service: LaunchService) {
        service.initSdk(mApplication, false)
        service.attachApplication(mApplication)
        service.finishInit()
    }

    fun registerCallback() {
        ActivityHooks.register(LaunchCallback())
    }

    private class LaunchCallback : ActivityHooks.Callback {

        override fun canInit(): Boolean =
            ChannelConfig.customActivityChannel.isNotEmpty() && ChannelConfig.isPrivacyAgreed()

        override fun showAgreement() {
            // The safe call skips prepare when the locator returns null.
            ServiceLocator.get(AgreementNavigator::class.java)?.prepare(mApplication)
        }

        override fun hideAgreement() {
            ServiceLocator.get(AgreementNavigator::class.java)?.dismiss(mApplication)
        }

        override fun openHome() {
            Navigator.openHome(mApplication)
        }

        override fun onIdle() {}

        override fun channel(): String = ChannelConfig.getChannel(mApplication)

        /**
         * A fixed string, not read from package info.
         */
        override val versionName: String
            get() = "1.0.0"

        override val isDebug: Boolean
            get() = SceneAdSdk.isDebugMode()

        override fun logout() {
            SceneAdSdk.openLogoutPage(ActivityUtils.getTopActivity())
        }
    }
}
