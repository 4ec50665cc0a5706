package com.quaronia.finevideo.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.ui.activity.MainActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import java.util.WeakHashMap

private val tappedAt = WeakHashMap<AppDriver, Long>()

/** A tap as a user makes it: the app's click guard ignores a tap within 500 ms of the one before. */
fun AppDriver.tap(view: View) {
    val last = tappedAt[this]
    if (last != null) assertTrue(runUntil(2000) { System.currentTimeMillis() - last > 600 })
    view.performClick()
    tappedAt[this] = System.currentTimeMillis()
}

/** The shown views with [id] on the activity's window, popups included. */
fun Activity.shown(id: Int): List<View> {
    val found = mutableListOf<View>()
    fun walk(v: View) {
        if (v.id == id && v.isShown) found += v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(window.decorView)
    return found
}

/** Each test starts as the app does after its start: the splash's guest login (the app keeps who is logged in). */
fun AppDriver.startAsGuest() {
    val splash = SplashVM()
    splash.loginForGuest()
    assertTrue(runUntil { splash.loadingLiveData.value == true })
}

/**
 * MainActivity as the host of its reward dialogs: created and resumed but never given window focus, which is when it
 * loads its tab pages (they stop on a hidden string). [close] ends it, as leaving the app does.
 */
class MainHost {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val main: MainActivity get() = controller.get()
    fun close() {
        if (!main.isDestroyed) controller.pause().stop().destroy()
    }
}

/** Runs a suspending request of the app (its answer comes back on the main looper) and returns its result. */
fun <T : Any> AppDriver.fetch(request: suspend () -> T?): T {
    var result: T? = null
    MainScope().launch { result = request() }
    assertTrue(runUntil { result != null })
    return result!!
}
