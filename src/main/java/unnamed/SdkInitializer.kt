package unnamed

import android.app.Application

/** Stand-in for the ad SDK's deferred start: nothing is left to start, so [onReady] runs at once. */
object SdkInitializer {

    fun start(app: Application, onReady: () -> Unit) {
        onReady()
    }
}
