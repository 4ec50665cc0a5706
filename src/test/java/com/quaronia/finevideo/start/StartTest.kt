/*
 * Runs the app from its launcher through the splash to the main screen, then checks what each
 * start leaves behind: the activities opened, the guest account and token stored, and the bottom
 * tabs shown. One test points the base URL at an address where nothing answers, to show the start
 * falling back to the default tabs. Another makes ads fail, to show the splash holding until it is
 * paused and resumed. The first two tests wait until the tab bar gets an adapter, and the
 * companion helpers read that bar at a fixed size.
 */
package com.quaronia.finevideo.start

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.splash.SplashActivity
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AdController
import unnamed.AppConstants2
import unnamed.GuidePrefs
import unnamed.UserVipManager

/** The start: launcher, splash (privacy, guest login and setup against the stand-in server, splash ad), main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    private val driver = AppDriver()

    @After
    fun closeWindows() = driver.close()

    @Test
    fun launcherOpensSplashThenMainScreenWithTheServersTabs() {
        val splash = driver.launch() as SplashActivity
        // stops once the tab list reached the bottom bar, before the tab pages (which stop on a hidden colour) are made
        assertTrue(driver.runUntil(20_000) { tabBar(driver)?.adapter != null })

        // driver.opened records each activity start in order, so this shows the splash led
        // straight to the main screen with nothing opened between them.
        assertEquals(
            listOf("activity " + SplashActivity::class.java.name, "activity " + MainActivity::class.java.name),
            driver.opened
        )
        assertTrue(splash.isFinishing)
        assertTrue(splash.viewModel.splashDone)
        val userId = UserVipManager.getUserId()
        assertTrue(userId.isNotEmpty())
        // The token saved by the guest login is expected to be "token-" followed by the user id,
        // so id 42 would give token-42.
        assertEquals("token-$userId", GuidePrefs.getString(AppConstants2.userTokenKey))
        assertEquals(listOf("Effects", "Play", "Templates", "Cutout", "Me"), shownTabs(tabBar(driver)!!))
    }

    @Test
    fun withTheServerDownTheStartStillReachesTheMainScreenWithTheDefaultTabs() {
        val baseUrl = System.getProperty("finevideo.baseUrl")
        // Nothing answers at this address, so every request fails; finally restores the old value
        // so later tests reach the server again.
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
                driver.launch()
            assertTrue(driver.runUntil(20_000) { tabBar(driver)?.adapter != null })
            // With the login failing, no user id is stored and the tab types fall back to 2, 4 and
            // 14.
            assertEquals("", UserVipManager.getUserId())
            assertEquals(listOf(2, 4, 14), driver.top<MainActivity>()!!.mViewModel.tabsLive.value!!.map { it.tabType })
        } finally {
            System.setProperty("finevideo.baseUrl", baseUrl)
        }
    }

    @Test
    fun aFailedSplashAdHoldsTheSplashUntilItIsResumed() {
        // The flag is set on the class, so it is cleared in finally to keep it from reaching the
        // tests that follow.
        AdController.failForTests = true
        try {
                val splash = driver.launch() as SplashActivity
            // Waits until the splash has set its path, then checks that it still holds without
            // having opened the main screen.
            assertTrue(driver.runUntil(20_000) { splash.viewModel.pathLiveData.value != null })
            assertTrue(splash.viewModel.splashDone)
            assertFalse(splash.viewModel.guestLogin)
            assertEquals(null, driver.top<MainActivity>())

            // Pausing and resuming the splash is what lets it go on to the main screen after the
            // failed ad.
            driver.pauseAndResume(splash)
            assertTrue(driver.runUntil(5_000) { driver.top<MainActivity>() != null })
            assertTrue(splash.isFinishing)
        } finally {
            AdController.failForTests = false
        }
    }

    companion object {
        fun tabBar(driver: AppDriver): RecyclerView? = driver.top<MainActivity>()?.findViewById(R.id.rv_tab_list)

        /** The tab names the bottom bar shows, laid out at its size on a 360 dp wide screen. */
        fun shownTabs(bar: RecyclerView): List<String> {
            // 720 by 112 px is 360 by 56 dp at xhdpi's factor of 2, so the RecyclerView lays out
            // and binds its children here without waiting for a real frame.
            bar.measure(
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(112, View.MeasureSpec.EXACTLY)
            )
            bar.layout(0, 0, 720, 112)
            // Only laid-out children are read, so a tab that falls outside the 720 px width would
            // not appear in the list.
            return (0 until bar.childCount).map { bar.getChildAt(it).findViewById<TextView>(R.id.tv_tab_name).text.toString() }
        }
    }
}
