package com.quaronia.finevideo.account

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.module.splash.vm.SplashVM
import org.junit.Assert.assertTrue

private var tappedAt = 0L

/** A tap as a user makes it: the app's click guard ignores a tap within 500 ms of the one before. */
fun AppDriver.tap(view: View) {
    assertTrue(runUntil(2000) { System.currentTimeMillis() - tappedAt > 600 })
    view.performClick()
    tappedAt = System.currentTimeMillis()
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
