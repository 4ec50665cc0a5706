package com.quaronia.finevideo

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewRootImpl
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quaronia.standin.StandInServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ActivityReflector
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowViewRootImpl
import org.robolectric.util.reflector.Reflector.reflector
import java.time.Duration

/**
 * Runs the app as Android would under Robolectric: the activities it starts are created and resumed, the main
 * looper is driven, and each activity and fragment that opens is recorded (and printed when [log] is set).
 */
class AppDriver(private val log: Boolean = false) {
    val app: Application = RuntimeEnvironment.getApplication()
    val opened = mutableListOf<String>()

    init {
        // the app's click guard keeps one wall-clock timestamp for the JVM: a test's first tap repeats no other test's
        unnamed.ClickGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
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

    /** Creates and resumes the activity [intent] names; [focus] = false holds back the window focus it would get next. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent, caller: Activity? = null, requestCode: Int = -1, focus: Boolean = true): Activity {
        // an intent a test took off the list of started activities stays on the for-result list, which settle reads
        val twin = caller?.let { shadowOf(it).peekNextStartedActivityForResult() }
        if (twin != null && twin.intent.filterEquals(intent)) shadowOf(caller).nextStartedActivityForResult
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume()
        // shown as ActivityController.visible() shows it, but without running the looper: what the start posts (its
        // layout pass, its window focus, a network answer) runs in runUntil, task by task, with the test's condition
        // checked after each, however fast the machine or the server is
        val activity = controller.get()
        activity.window.attributes.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION
        reflector(ActivityReflector::class.java, activity).apply { setDecor(activity.window.decorView); makeVisible() }
        if (focus) giveFocus(activity)
        launches += Launch(controller, caller, requestCode)
        return activity
    }

    /** Tells [activity]'s window that it has the focus; the window hands it on in a task after its first layout pass. */
    private fun giveFocus(activity: Activity) {
        (activity.window.decorView.parent as? ViewRootImpl)?.let { Shadow.extract<ShadowViewRootImpl>(it).callWindowFocusChanged(true) }
    }

    /** What [activity] asked to start, taken off both of Robolectric's lists, so that the driver does not start it. */
    fun take(activity: Activity): ShadowActivity.IntentForResult =
        shadowOf(activity).nextStartedActivityForResult.also { shadowOf(app).nextStartedActivity }

    /** The user leaves [activity] for a moment and comes back to it (paused, then resumed). */
    fun pauseAndResume(activity: Activity) {
        launches.first { it.controller.get() === activity }.controller.pause().resume()
    }

    /**
     * Takes the windows of the activities still open off the screen and ends them without running the looper, so
     * that a test that stopped before a step (a layout pass that stops on a hidden string) leaves no layout pass for
     * the next, and no answer that arrives later reaches their observers.
     */
    fun close() {
        for (launch in launches.reversed()) {
            val activity = launch.controller.get()
            if (activity.isDestroyed) continue
            val decor = activity.window.decorView
            if (decor.isAttachedToWindow) activity.windowManager.removeViewImmediate(decor)
            runCatching { launch.controller.pause().stop().destroy() }
        }
    }

    private class Launch(val controller: ActivityController<out Activity>, val caller: Activity?, val requestCode: Int)
    private val launches = mutableListOf<Launch>()

    /** The activities that are open, last started last. */
    val activities: List<Activity>
        get() = launches.map { it.controller.get() }.filter { !it.isFinishing && !it.isDestroyed }

    /** The open activity of type [T] started last. */
    inline fun <reified T : Activity> top(): T? = activities.lastOrNull { it is T } as T?

    /**
     * Drives the main looper one task at a time, with the clock moving as it does on a device, starts the
     * activities the app asks for (delivering their results to the caller when they finish), until [done] holds
     * (checked after each task) or [millis] pass.
     */
    fun runUntil(millis: Long = 5_000, done: () -> Boolean = { false }): Boolean {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + millis
        while (true) {
            while (!looper.isIdle) {
                looper.runOneTask()
                if (settle() || done()) return true
            }
            if (settle() || done()) return true
            if (System.currentTimeMillis() > deadline) return false
            Thread.sleep(10)
            ShadowSystemClock.advanceBy(Duration.ofMillis(10))
        }
    }

    /** Starts what was asked for and ends what finished; true when that changed anything and [done] then holds. */
    private fun settle(): Boolean {
        // every activity's shadow reads the one list of what the app started; the application's holds the same
        val any = launches.lastOrNull()?.controller?.get()
        while (true) {
            val next = if (any != null) shadowOf(any).nextStartedActivityForResult else null
            val intent = next?.intent ?: (if (any == null) shadowOf(app).nextStartedActivity else null) ?: break
            if (next != null) shadowOf(app).nextStartedActivity
            if (intent.component != null && app.packageManager.resolveActivity(intent, 0) != null) {
                start(intent, activities.lastOrNull(), next?.requestCode ?: -1)
            } else {
                note("intent " + intent)
            }
        }
        for (launch in launches.toList()) {
            val a = launch.controller.get()
            if (!a.isFinishing || a.isDestroyed) continue
            launch.controller.pause().stop().destroy()
            val caller = launch.caller
            if (launch.requestCode >= 0 && caller != null && !caller.isDestroyed) {
                shadowOf(caller).callOnActivityResult(launch.requestCode, shadowOf(a).resultCode, shadowOf(a).resultIntent)
            }
        }
        return false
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
