/*
 * Starts the phone-binding screen and WeChartBindActivity directly by Intent on a guest session.
 * The tests type into their fields and tap the bind buttons, then check the activity result and
 * the latest toast.
 */
package com.quaronia.finevideo.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.BindPhoneActivity
import com.quaronia.finevideo.ui.activity.WeChartBindActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Binding a phone and binding WeChat. Nothing in the app starts these screens: each starts by its own Intent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BindAccountTest {
    /**
     * JUnit builds a new instance per test, so each test gets a fresh driver that has already
     * started as a guest.
     */
    private val driver = AppDriver().apply { startAsGuest() }

    private fun bindPhone() = driver.start(Intent(driver.app, BindPhoneActivity::class.java)) as BindPhoneActivity

    @Test
    fun bindsAPhoneWithItsSmsCode() {
        val screen = bindPhone()
        val b = screen.binding
        b.etLoginPhone.setText("13800000003")
        // With only the phone filled, the bind button is still disabled; filling the code enables
        // it.
        assertFalse(b.btnBind.isEnabled)
        b.etLoginPhoneCode.setText("123456")
        assertTrue(b.btnBind.isEnabled)
        driver.tap(b.btnBind)
        assertTrue(driver.runUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("ok", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindPhoneRefusesAMalformedPhoneAndACodeTheServerRejects() {
        val screen = bindPhone()
        val b = screen.binding
        b.etLoginPhone.setText("12345678901")
        b.etLoginPhoneCode.setText("123456")
        // A number the app rejects locally shows the correct-phone toast right after the tap,
        // without the looper being driven.
        driver.tap(b.btnBind)
        assertEquals(driver.app.getString(R.string.toast_login_input_correct_phone), ShadowToast.getTextOfLatestToast())

        b.etLoginPhone.setText("13800000003")
        b.etLoginPhoneCode.setText("000000")
        driver.tap(b.btnBind)
        // The server's refusal arrives as its message text, which the screen shows as a toast
        // while staying open.
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "wrong SMS code" })
        assertFalse(screen.isFinishing)
    }

    /**
     * The screen binds the WeChat account its starter hands over (the extras' keys are hidden strings, here empty,
     * so one extra carries the account); without an account the server refuses and the screen stays.
     */
    @Test
    fun bindsTheWeChatAccountItIsGivenAndNoneWithout() {
        val refused = driver.start(Intent(driver.app, WeChartBindActivity::class.java))
        driver.tap(refused.findViewById<View>(R.id.btn_bind_wechart))
        // Without an extra, runUntil spends its full two seconds and returns false, so the screen
        // never finished.
        assertFalse(driver.runUntil(2000) { refused.isFinishing })

        // The same screen started with an extra binds, finishes and sets RESULT_OK.
        val screen = driver.start(Intent(driver.app, WeChartBindActivity::class.java).putExtra("", "wx-open-7"))
        driver.tap(screen.findViewById<View>(R.id.btn_bind_wechart))
        assertTrue(driver.runUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}
