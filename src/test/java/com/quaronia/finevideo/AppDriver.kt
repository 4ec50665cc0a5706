package com.quaronia.finevideo

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quaronia.standin.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Runs the app as Android would under Robolectric: the activities it starts are created and resumed, the main
 * looper is driven, and each activity and fragment that opens is recorded (and printed when [log] is set).
 */
class AppDriver(private val log: Boolean = false) {
    val app: Application = RuntimeEnvironment.getApplication()
    val opened = mutableListOf<String>()
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {
                note("activity " + activity.javaClass.name)
                if (activity is FragmentActivity) {
                    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                        object : FragmentManager.FragmentLifecycleCallbacks() {
                            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: android.view.View, s: Bundle?) {
                                note("fragment " + f.javaClass.name)
                            }
                        }, true)
                }
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    private fun note(what: String) {
        opened += what
        if (log) println("[start] $what")
    }

    /** The launcher activity, as the manifest names it. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    /** The activities that are open, last started last. */
    val activities: List<Activity> get() = controllers.map { it.get() }.filter { !it.isFinishing && !it.isDestroyed }

    /** Drives the main looper and starts what the app asks to start, until [done] holds or [millis] pass. */
    fun runUntil(millis: Long = 5_000, done: () -> Boolean = { false }): Boolean {
        val deadline = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            var next = shadowOf(app).nextStartedActivity
            while (next != null) {
                if (next.component != null && app.packageManager.resolveActivity(next, 0) != null) start(next)
                else note("intent " + next)
                next = shadowOf(app).nextStartedActivity
            }
            for (c in controllers.toList()) {
                val a = c.get()
                if (a.isFinishing && !a.isDestroyed) c.pause().stop().destroy()
            }
            if (done()) return true
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(10)
        }
    }
}

/**
 * Points the app at the local stand-in server (stubs/server), started once per JVM. Robolectric calls it before it
 * creates each test's Application (listed in META-INF/services); a finevideo.baseUrl given to the JVM is kept.
 */
class StandInServerHook : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (System.getProperty("finevideo.baseUrl").isNullOrEmpty()) {
            System.setProperty("finevideo.baseUrl", StandInServer.start(0).baseUrl)
        }
    }
}
