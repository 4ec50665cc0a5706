package com.quaronia.finevideo.mine

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.module.splash.vm.SplashVM
import com.quaronia.finevideo.vm.LoginVM
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.UserVipManager

/** The splash's guest login, as the app makes it at each start. */
fun AppDriver.guestLogin() {
    val splash = SplashVM()
    splash.loginForGuest()
    assertTrue(runUntil { splash.loadingLiveData.value == true })
}

/** The login screen's phone login with the server's SMS code (the screen itself stops on a hidden string as it closes). */
fun AppDriver.phoneLogin(phone: String, userId: String) {
    LoginVM().login(phone, "123456")
    assertTrue(runUntil { UserVipManager.getUserId() == userId })
}

/** [cls] started as its callers start it: a plain Intent from the activity they run in. */
fun <T : Activity> AppDriver.open(cls: Class<T>, extras: Intent.() -> Unit = {}): T {
    val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    host.startActivity(Intent().setClass(host, cls).apply(extras))
    @Suppress("UNCHECKED_CAST")
    return start(shadowOf(host).nextStartedActivity, host) as T
}

/** The user centre as the home tabs' "me" button opens it. */
fun AppDriver.openMine(): MineActivity = open(MineActivity::class.java)

/** The activity [from] asked to start, taken off the lists so that it isn't started (the VIP pages stop on hidden colours). */
fun takeStarted(from: Activity): String? =
    shadowOf(from).nextStartedActivityForResult?.intent?.component?.className.also { shadowOf(from).nextStartedActivity }

/** Runs the server out of reach for [block]. */
fun offline(block: () -> Unit) {
    val server = System.getProperty("finevideo.baseUrl")
    System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
    try {
        block()
    } finally {
        System.setProperty("finevideo.baseUrl", server)
    }
}
