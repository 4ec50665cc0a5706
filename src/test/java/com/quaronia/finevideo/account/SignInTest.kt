/*
 * Exercises daily sign-in and its reward doubling on MainActivity hosts. The sign config and
 * reward come from the server through SignManager via driver.fetch, and showReward builds a
 * SignRewardDialog from them and shows it. A reward counts as doubled only when the reward dialog
 * has gone and exactly one bottom button of that layout is shown, which must then belong to the
 * double dialog. AdController.rewardForTests decides whether the ad grants its reward. end()
 * resets it and closes every host.
 */
package com.quaronia.finevideo.account

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.sign.SignRewardDialog
import com.quaronia.finevideo.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.AdController
import unnamed.SignManager

/**
 * Daily sign-in on the main screen. The board's day cells are coloured by hidden strings, so the board stops when it
 * lays them out; the reward dialogs start as the board's sign button builds them, from the server's reward and config.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignInTest {
    /**
     * The guest login runs before each test's main screen is created.
     */
    private val driver = AppDriver().apply { startAsGuest() }

    /**
     * Every screen from mainScreen is kept here so that end() closes it, including a screen a test
     * has already closed.
     */
    private val hosts = mutableListOf<MainHost>()

    private fun mainScreen() = MainHost().also { hosts += it }.main

    @After
    fun end() {
        // The double tests turn rewards on, so the flag is reset before the next test runs.
        AdController.rewardForTests = false
        hosts.forEach { it.close() }
    }

    @Test
    fun mainScreenOpensTheSevenDayBoard() {
        val main = mainScreen()
        // The config is fetched before the board opens, because the board's content comes from it.
        driver.fetch { SignManager.fetchSignConfig() }
        main.showSignDialog("")
        assertEquals(1, main.shown(R.id.fl_btn_sign).size)
        // The board's adapter holds one cell per day, seven in all.
        assertEquals(7, (main.shown(R.id.rv_sign_dash_board).single() as RecyclerView).adapter!!.itemCount)
    }

    private fun showReward(main: MainActivity): SignRewardDialog {
        val money = driver.fetch { SignManager.fetchSignReward() }
        val config = driver.fetch { SignManager.fetchSignConfig() }
        // The dialog is shown at once. Callers wait for the main looper to go idle before tapping,
        // or they test what happens without that wait.
        return SignRewardDialog(main, "", money, config).apply { showPopupWindow() }
    }

    /** The double reward dialog: the reward dialog has gone and one dialog of that layout shows. */
    private fun doubled(main: MainActivity, reward: SignRewardDialog) =
        !reward.isShowing && main.shown(R.id.fl_btn_bottom_btn).size == 1

    @Test
    fun doublesTheRewardAfterTheRewardedAd() {
        val main = mainScreen()
        val reward = showReward(main)
        // The wait lets the tasks posted while the dialog was set up run before the tap.
        assertTrue(driver.runUntil { shadowOf(Looper.getMainLooper()).isIdle })
        AdController.rewardForTests = true
        driver.tap(main.shown(R.id.fl_btn_bottom_btn).single())
        // The reward dialog is still up right after the tap. The double dialog comes only once the
        // ad has finished.
        assertTrue(reward.isShowing)
        assertTrue(driver.runUntil(8000) { doubled(main, reward) })
        // The double dialog shows the doubled amount, 0.50.
        assertEquals("0.50", main.shown(R.id.tv_money_right).single().let { (it as android.widget.TextView).text.toString() })
    }

    @Test
    fun anAdClosedBeforeItsRewardClaimsNoDouble() {
        val main = mainScreen()
        val reward = showReward(main)
        assertTrue(driver.runUntil { shadowOf(Looper.getMainLooper()).isIdle })
        driver.tap(main.shown(R.id.fl_btn_bottom_btn).single())
        // With rewards off, the double never appears within four seconds, and the reward dialog
        // stays.
        assertFalse(driver.runUntil(4000) { doubled(main, reward) })
        assertTrue(reward.isShowing)
    }

    @Test
    fun waitsForTheAdAndShowsNoDoubleWhenTheServerIsOutOfReach() {
        val main = mainScreen()
        val reward = showReward(main)
        AdController.rewardForTests = true
        driver.tap(main.shown(R.id.fl_btn_bottom_btn).single())
        // Tapping before the looper is idle gives the loading toast, and the double still arrives
        // once the ad is done.
        assertEquals(driver.app.getString(R.string.loading_plz_wait), ShadowToast.getTextOfLatestToast())
        assertTrue(driver.runUntil(8000) { doubled(main, reward) })

        // closing the reward dialog brings the board back, which stops on its hidden colours: a fresh main screen
        hosts.single().close()
        // The second reward dialog is shown on a fresh screen.
        val next = mainScreen()
        val again = showReward(next)
        // The base URL is saved and restored in finally, so the server is reachable again for the
        // next test.
        val server = System.getProperty("finevideo.baseUrl")
        try {
            System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
            driver.tap(next.shown(R.id.fl_btn_bottom_btn).single())
            // With the server out of reach, no double appears within four seconds, and the reward
            // dialog stays up.
            assertFalse(driver.runUntil(4000) { doubled(next, again) })
            assertTrue(again.isShowing)
        } finally {
            System.setProperty("finevideo.baseUrl", server)
        }
    }
}
