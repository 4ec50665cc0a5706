/*
 * Drives the settings screen opened from the user centre's settings button, with a guest logged in
 * when the class is built, and checks each row against the dialog, screen or service it leads to.
 * Dialogs and toasts are read through Robolectric's shadows, and started activities and services
 * through the shadow of the host or the application. Web pages are read through the last URL their
 * WebView loaded. Tests that need the server down wrap their steps in offline, and phoneLogin
 * replaces the guest with a logged-in account.
 */
package com.quaronia.finevideo.mine

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.service.UpdateApkService
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.withAnswers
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiUrls
import unnamed.UserVipManager
import java.io.File

/** Settings (SettingActivityNew) as the user centre opens it, and the web pages it leads to. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {
    private val driver = AppDriver().apply { guestLogin() }

    @After
    fun closeWindows() = driver.close()

    private fun openSettings(): SettingActivityNew {
        val mine = driver.openMine()
        mine.findViewById<View>(R.id.iv_mine_setting).performClick()
        assertTrue(driver.runUntil { driver.top<SettingActivityNew>() != null })
        return driver.top()!!
    }

    /**
     * A null result means no dialog has been shown; the cast throws if the latest dialog is not an
     * AlertDialog.
     */
    private fun shownDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    /** Taps the row [id] and returns the web page it opens. */
    private fun page(settings: SettingActivityNew, id: Int): String {
        // The web screen on top before the tap is kept, so the wait holds until a new one is on
        // top, not one left over from an earlier row.
        val before = driver.top<CommonWebActivity>()
        settings.findViewById<View>(id).performClick()
        assertTrue(driver.runUntil { driver.top<CommonWebActivity>().let { it != null && it != before } })
        return shadowOf(driver.top<CommonWebActivity>()!!.findViewById<WebView>(R.id.wb_h5)).lastLoadedUrl
    }

    @Test
    fun clearingTheCacheAsksFirstThenEmptiesTheCacheFolder() {
        // A 4096-byte file gives the cache something to report and to clear.
        val junk = File(driver.app.cacheDir, "junk.bin").apply { writeBytes(ByteArray(4096)) }
        val settings = openSettings()
        val size = settings.findViewById<TextView>(R.id.tv_cache_size)
        assertEquals(View.VISIBLE, size.visibility)

        settings.findViewById<View>(R.id.ll_clear_cache).performClick()
        val ask = shownDialog()!!
        // The tap only asks: the file must survive until the positive button is pressed.
        assertTrue(ask.isShowing && junk.exists())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(driver.runUntil { !junk.exists() })
        assertEquals(settings.getString(R.string.toast_clear_cache), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, size.visibility)
    }

    /** The VIP side stays out of reach: the saved login shares its hidden (empty) preference key with two other values. */
    @Test
    fun exportIn720pAndTheFloatBallAreRefusedToANonVip() {
        val settings = openSettings()
        val export720p = settings.findViewById<CompoundButton>(R.id.sb_export_720p)
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ll_wallpaper_float_ball_switcher).visibility)
        // For a non-VIP the tap leaves the switch off and asks for the VIP screen. takeStarted
        // reads that request and takes it off the lists, so the VIP screen is never run.
        export720p.performClick()
        assertFalse(export720p.isChecked)
        assertEquals(VipActivity::class.java.name, takeStarted(settings))
    }

    @Test
    fun newVersionIsOfferedAndItsDownloadStartsInTheBackground() {
        val settings = openSettings()
        // Waits for the version answer that is fetched on opening, so the tap below finds it and
        // offers the server's 2.0.0.
        assertTrue(driver.runUntil { settings.viewModel.versionResponse != null })
        settings.findViewById<View>(R.id.tv_version_check).performClick()
        val offer = settings.newVersionDialog!!
        assertTrue(offer.isShowing)
        assertEquals("2.0.0", offer.contentView.findViewById<TextView>(R.id.tv_version_name).text.toString())

        offer.contentView.findViewById<View>(R.id.tv_update).performClick()
        // The download is a started service, read from the application's shadow, and the offer
        // closes once it starts.
        assertEquals(UpdateApkService::class.java.name, shadowOf(driver.app).nextStartedService.component!!.className)
        assertFalse(offer.isShowing)
    }

    @Test
    fun versionCheckThatFailsReportsTheLatestVersion() {
        offline {
            val settings = openSettings()
            settings.findViewById<View>(R.id.tv_version_check).performClick()
            // A failed check reads as being on the latest version: the toast shows and no offer
            // dialog is made.
            assertEquals(settings.getString(R.string.toast_is_lastes_version), ShadowToast.getTextOfLatestToast())
            assertNull(settings.newVersionDialog)
        }
    }

    @Test
    fun logoutAndAccountCancellationAreOfferedOnlyToALoggedInAccountAndLogoutLogsInAGuest() {
        val asGuest = openSettings()
        assertEquals(View.GONE, asGuest.findViewById<View>(R.id.btn_logout).visibility)
        assertEquals(View.GONE, asGuest.findViewById<View>(R.id.ll_account_cancellation).visibility)

        driver.phoneLogin("13800000002", "u2")
        val settings = openSettings()
        val logout = settings.findViewById<View>(R.id.btn_logout)
        assertEquals(View.VISIBLE, logout.visibility)
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.ll_account_cancellation).visibility)
        logout.performClick()
        shownDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(driver.runUntil { settings.isFinishing })
        // Logout logs a guest in again: the user id is set but is no longer u2.
        assertTrue(UserVipManager.getUserId().let { it.isNotEmpty() && it != "u2" })
    }

    @Test
    fun logoutEndsWhenTheGuestLoginAfterItIsAnsweredWithoutData() {
        driver.phoneLogin("13800000002", "u2")
        val settings = openSettings()
        // the logout is answered as the server does; the silent login after it gets an answer that carries no data
        withAnswers("loginType" to "null") {
            settings.findViewById<View>(R.id.btn_logout).performClick()
            shownDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            assertTrue(driver.runUntil { settings.isFinishing })
        }
    }

    @Test
    fun agreementAndServicePagesOpenInTheWebScreen() {
        val settings = openSettings()
        // The agreement pages are told apart by their type query, and contact us must load
        // webImUrl exactly.
        assertTrue(page(settings, R.id.ll_user_protocol).contains("/agreement?type=7"))
        assertTrue(page(settings, R.id.ll_privacy).contains("/agreement?type=8"))
        assertEquals(ApiUrls.webImUrl, page(settings, R.id.ll_contact_us))

        // a link for an app that isn't installed is dropped, and the page stays
        val web = driver.top<CommonWebActivity>()!!
        val view = web.findViewById<WebView>(R.id.wb_h5)
        // checkActivities(true) makes Robolectric throw when no activity resolves an Intent, so a
        // link that tried to open the missing app would fail here.
        shadowOf(driver.app).checkActivities(true)
        // A true result means the WebView does not load the link itself, and the screen must stay
        // open.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, "weixin://dl/business"))
        assertFalse(web.isFinishing)
    }
}
