package unnamed

import android.app.Application

/** The start-up steps LaunchHandler runs, in its order, for the process it runs in. */
interface LaunchService {

    fun buildEarlyConfig(app: Application): SceneAdParams

    fun initSdk(app: Application, early: Boolean)

    fun initCore(app: Application, debug: Boolean)

    fun initMain(app: Application, mainProcess: Boolean, debug: Boolean)

    fun attachApplication(app: Application)

    fun finishInit()

    fun postInit(app: Application)
}
