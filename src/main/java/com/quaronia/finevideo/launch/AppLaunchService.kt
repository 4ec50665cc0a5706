package com.quaronia.finevideo.launch

import android.app.Application
import unnamed.AppInfo
import unnamed.ChannelConfig
import unnamed.LaunchService
import unnamed.SceneAdParams
import unnamed.SceneAdSdk

/** The app's start-up steps: the ad SDK is set up early and fully started once the privacy gate lets it. */
class AppLaunchService : LaunchService {

    override fun buildEarlyConfig(app: Application): SceneAdParams =
        SceneAdParams.builder().isDebug(AppInfo.isDebug()).channel(ChannelConfig.getChannel(app)).build()

    override fun initSdk(app: Application, early: Boolean) {}

    override fun initCore(app: Application, debug: Boolean) {
        SceneAdSdk.setup(app, debug)
    }

    override fun initMain(app: Application, mainProcess: Boolean, debug: Boolean) {
        if (mainProcess) SceneAdSdk.initSdk(app, SceneAdSdk.getConfig() ?: buildEarlyConfig(app))
    }

    override fun attachApplication(app: Application) {}

    override fun finishInit() {}

    override fun postInit(app: Application) {}
}
