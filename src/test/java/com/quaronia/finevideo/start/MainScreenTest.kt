package com.quaronia.finevideo.start

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.maintabswitch.MainTabSwitchHelper
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.start.StartTest.Companion.shownTabs
import com.quaronia.finevideo.start.StartTest.Companion.tabBar
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The main screen: bottom tabs, tab switch with its interstitial, exit dialog, new version, intents. Where the
 * launcher path is used, each test stops before the tab pages load (they stop on a hidden colour); the others open
 * the main screen by its own Intent with its window focus (which loads the tab list and pages) held back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {

    private val driver = AppDriver()

    @After
    fun closeWindows() = driver.close()

    @Test
    fun tappingABottomTabSelectsItAndASeenTabShowsTheInterstitialNotTwiceWithinEightSeconds() {
        driver.launch()
        assertTrue(driver.runUntil(20_000) { tabBar(driver)?.adapter != null })
        val main = driver.top<MainActivity>()!!
        val bar = tabBar(driver)!!
        val helper = field(main, "tabSwitchHelper")!!
        fun tap(index: Int) {
            shownTabs(bar)
            bar.getChildAt(index).performClick()
        }

        tap(1)
        shownTabs(bar)
        assertEquals(color(R.color.h17_tab_selected), bar.getChildAt(1).findViewById<TextView>(R.id.tv_tab_name).currentTextColor)
        assertEquals(color(R.color.h17_tab_normal), bar.getChildAt(0).findViewById<TextView>(R.id.tv_tab_name).currentTextColor)
        assertTrue(main.mViewModel.clickFlag)
        assertEquals(0L, field(helper, "lastShowTime"))

        // what the Play page does when it first shows (the pages stop on a hidden colour before they show)
        main.mViewModel.markTabSeen(4)
        tap(2)
        assertEquals(0L, field(helper, "lastShowTime"))
        tap(1)
        val shownAt = field(helper, "lastShowTime") as Long
        assertTrue(shownAt > 0)
        assertFalse((field(helper, "interstitialAd") as unnamed.AdController).isLoaded)

        tap(2)
        tap(1)
        assertEquals(shownAt, field(helper, "lastShowTime"))
    }

    @Test
    fun aShownInterstitialIsUsedUpAndTheNextOneLoads() {
        val main = openMainScreen(driver, Intent(driver.app, MainActivity::class.java))
        val helper = field(main, "tabSwitchHelper") as MainTabSwitchHelper
        assertTrue(driver.runUntil(5_000) { field(helper, "adLoaded") == true })
        helper.tryShowAd(1) // as a tap on a seen tab does (a tap would start the tab's page, which stops on a hidden colour)
        assertFalse(field(helper, "adLoaded") as Boolean)
        assertTrue(driver.runUntil(2_000) { field(helper, "adLoaded") == true })
    }

    @Test
    fun backShowsTheExitAdThenTheExitDialogWhoseExitButtonClosesTheApp() {
        val main = openMainScreen(driver, Intent(driver.app, MainActivity::class.java))
        assertTrue(driver.runUntil(5_000) { field(main, "exitAdLoaded") == true })

        main.onBackPressed()
        assertTrue(driver.runUntil(5_000) { main.window.decorView.findViewById<View>(R.id.tv_btn_exit) != null })
        assertFalse(main.isFinishing)
        main.window.decorView.findViewById<View>(R.id.tv_btn_exit).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theNewVersionDialogStartsTheDownloadAndAForcedUpdateClosesTheAppWhenClosed() {
        val main = openMainScreen(driver, Intent(driver.app, MainActivity::class.java))
        val vm = main.mViewModel
        val url = System.getProperty("finevideo.baseUrl") + "files/app/new.apk"
        // the version the check would hand on (the check itself is skipped: its flag is read under a hidden pref key)

        vm.versionConfigLive.postValue(CheckVersionResponse.Config(0, url, "9.9.9", "", "12M"))
        assertTrue(driver.runUntil(5_000) { dialogView(main, R.id.tv_update) != null })
        assertEquals("9.9.9", (dialogView(main, R.id.tv_version_name) as TextView).text.toString())
        assertEquals(View.VISIBLE, dialogView(main, R.id.tv_ignore)!!.visibility)
        dialogView(main, R.id.tv_update)!!.performClick()
        assertEquals(UpdateApkService::class.java.name, shadowOf(driver.app).nextStartedService.component!!.className)
        assertNull(dialogView(main, R.id.tv_update))

        vm.versionConfigLive.postValue(CheckVersionResponse.Config(1, url, "9.9.9", "", "12M"))
        assertTrue(driver.runUntil(5_000) { dialogView(main, R.id.tv_close) != null })
        assertEquals(View.GONE, dialogView(main, R.id.tv_ignore)!!.visibility)
        dialogView(main, R.id.tv_close)!!.performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun anIntentArrivingBeforeTheStartUpCashStepIsKeptForLater() {
        val main = openMainScreen(driver, Intent(driver.app, MainActivity::class.java))
        assertTrue(main.mViewModel.intentPending)
        assertFalse(main.mViewModel.cashStarted)
    }

    @Test
    fun aRewardIntentThatCantBeReceivedNowIsLetGoAndTheNextIsNotParked() {
        val main = openMainScreen(driver, Intent(driver.app, MainActivity::class.java))
        main.mViewModel.cashStarted = true // as the start-up cash step leaves it
        // a push's cash reward (its action and extra keys are hidden strings); with no cash config held it can't be had now
        val push = Intent("").putExtra("", """{"actionType":1,"title":"Hi","send_time":"0"}""")
        main.handleIntent(push)
        main.handleIntent(push)
        assertNull(field(main, "pendingRewardType"))
        assertNull(field(main, "queuedRewardType"))
    }

    companion object {
        /** The main screen opened by its own Intent, its window focus (which loads the tab pages) held back. */
        fun openMainScreen(driver: AppDriver, intent: Intent): MainActivity =
            driver.start(intent, focus = false) as MainActivity

        fun dialogView(main: MainActivity, id: Int): View? = main.window.decorView.findViewById(id)

        fun color(id: Int) = ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id)

        /** A private field of the app's object (what the screen keeps but doesn't show). */
        fun field(target: Any, name: String): Any? {
            var cls: Class<*>? = target.javaClass
            while (cls != null) {
                try {
                    return cls.getDeclaredField(name).apply { isAccessible = true }.get(target)
                } catch (e: NoSuchFieldException) {
                    cls = cls.superclass
                }
            }
            throw NoSuchFieldException(name)
        }
    }
}
