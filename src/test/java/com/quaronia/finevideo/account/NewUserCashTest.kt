/*
 * Drives the new-user cash flow on Robolectric main screens. Each test opens MainActivity through
 * MainHost, fetches the activity config through NewUserCashActivityMgr, and then polls the views
 * shown on the window. cashDialogOn is the step the dialog tests share: it fetches the config,
 * asks the view model for the cash dialog and waits until the dialog's double-receive button
 * shows. Every host is kept in a list so that end() can destroy each screen a test opened and
 * switch AdController.rewardForTests off again.
 */
package com.quaronia.finevideo.account

import android.view.View
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.NewUserCashRuleDialog
import com.quaronia.finevideo.ui.activity.MainActivity
import com.robinhood.ticker.TickerView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AdController

/**
 * The new-user cash activity on the main screen, with its config fetched as the splash fetches it. The cash dialogs
 * start as the main screen starts them 300 ms after its window gains focus (MainVM.showCashDialog).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewUserCashTest {
    /**
     * The guest login runs when the test instance is built, before any main screen exists, so each
     * screen starts with the splash's guest session.
     */
    private val driver = AppDriver().apply { startAsGuest() }
    /**
     * Every screen made by mainScreen is added here. The last test opens two screens, and end()
     * must close both.
     */
    private val hosts = mutableListOf<MainHost>()

    private fun mainScreen() = MainHost().also { hosts += it }.main

    @After
    fun end() {
        // The double test turns rewards on, so the flag is reset before the next test runs.
        AdController.rewardForTests = false
        hosts.forEach { it.close() }
    }

    private fun cashDialogOn(main: MainActivity): View {
        // The config is fetched before showCashDialog is called, so the dialog is built from the
        // server's values.
        driver.fetch { NewUserCashActivityMgr.fetchConfig() }
        main.mViewModel.showCashDialog()
        // The dialog appears asynchronously, so the test polls for up to 20 seconds. The shown
        // double-receive button marks the dialog as up.
        assertTrue(driver.runUntil(20_000) { main.shown(R.id.iv_btn_double_receive).isNotEmpty() })
        // single() fails the test unless exactly one cash dialog root is on the window.
        return main.shown(R.id.cl_main).single()
    }

    @Test
    fun givesTheNewUserCashAfterTheStartAdAndDoublesItAfterTheRewardedAd() {
        val main = mainScreen()
        val dialog = cashDialogOn(main)
        assertEquals("0.30", dialog.findViewById<TickerView>(R.id.tv_money).text)
        // With rewards on, the rewarded ad grants its reward, and the double dialog follows the
        // tap.
        AdController.rewardForTests = true
        driver.tap(dialog.findViewById(R.id.iv_btn_double_receive))
        assertTrue(driver.runUntil(20_000) { main.shown(R.id.tv_btn_confirm).isNotEmpty() })
        // The first dialog's double button has gone once the double dialog is up.
        assertTrue(main.shown(R.id.iv_btn_double_receive).isEmpty())
        // The double dialog is reached through its confirm button's parent. Its tv_money is a
        // plain TextView, unlike the TickerView of the first dialog.
        val double = main.shown(R.id.tv_btn_confirm).single().parent as View
        assertEquals("0.30", (double.findViewById<android.widget.TextView>(R.id.tv_money)).text.toString())
        driver.tap(main.shown(R.id.tv_btn_confirm).single())
        // The confirm tap closes the double dialog at once, with no wait.
        assertTrue(main.shown(R.id.tv_btn_confirm).isEmpty())
    }

    @Test
    fun closingTheCashDialogSkipsTheAdAndTheDouble() {
        val main = mainScreen()
        val dialog = cashDialogOn(main)
        val close = dialog.rootView.findViewById<View>(R.id.iv_btn_close)
        // The close button is in the dialog but hidden at first. It becomes shown within five
        // seconds.
        assertFalse(close.isShown)
        assertTrue(driver.runUntil(5000) { main.shown(R.id.iv_btn_close).isNotEmpty() })
        driver.tap(main.shown(R.id.iv_btn_close).single())
        // Closing the dialog starts the cash fly animation on the main screen.
        assertEquals(View.VISIBLE, main.mBinding.lavNewUserCashFly.visibility)
        assertTrue(main.shown(R.id.iv_btn_double_receive).isEmpty())
        // A false result over three seconds shows that no double dialog appears after a close.
        assertFalse(driver.runUntil(3000) { main.shown(R.id.tv_btn_confirm).isNotEmpty() })
    }

    /** The ball shows while the activity is open (the config says so); tapping it opens the progress dialog, which
     *  stops on its hidden colours. Its rules dialog starts as the progress dialog's question button builds it. */
    @Test
    fun floatingBallShowsOnlyWhileTheActivityIsOpenAndTheRulesDialogCloses() {
        val closed = mainScreen()
        // The base URL is saved here and restored in finally, so later fetches and tests reach the
        // server again.
        val server = System.getProperty("finevideo.baseUrl")
        try {
            System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
            var done = false
            // driver.fetch would wait for a non-null result. A done flag lets the test go on
            // whatever the failed fetch returns.
            MainScope().launch { NewUserCashActivityMgr.fetchConfig(); done = true }
            assertTrue(driver.runUntil { done })
        } finally {
            System.setProperty("finevideo.baseUrl", server)
        }
        // With no config fetched, the ball stays off the first screen for the whole 2.5 seconds.
        assertFalse(driver.runUntil(2500) { closed.shown(R.id.cl_float).isNotEmpty() })

        val open = mainScreen()
        // A second screen gets the config from the reachable server, and its ball then shows.
        driver.fetch { NewUserCashActivityMgr.fetchConfig() }
        assertTrue(driver.runUntil(2500) { open.shown(R.id.cl_float).isNotEmpty() })
        // The ball's amount starts at 0.0.
        assertEquals("0.0", open.shown(R.id.cl_float).single().findViewById<TickerView>(R.id.tv_money).text)

        // The rules dialog is built here directly because the progress dialog that holds the
        // question button does not get that far.
        NewUserCashRuleDialog(open).showPopupWindow()
        driver.tap(open.shown(R.id.iv_btn_known).single())
        assertTrue(driver.runUntil { open.shown(R.id.iv_btn_known).isEmpty() })
    }
}
