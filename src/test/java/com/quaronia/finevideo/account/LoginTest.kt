/*
 * Opens LoginActivity the way the profile page does, by tapping its head image, then checks the
 * SMS-code login flow. That flow covers requesting a code and the agreement prompt that appears
 * before login while the terms box is unchecked. It also checks the user id and token kept after
 * success, and the toast for each refused input or failed request.
 */
package com.quaronia.finevideo.account

import android.content.Intent
import android.view.View
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.AppConstants2
import unnamed.GuidePrefs
import unnamed.UserVipManager

/**
 * Phone + SMS-code login, started as the "me" page starts it when nobody is logged in. A successful login then closes
 * the screen, whose hideKeyboard asks for a system service by a hidden (empty) name and stops: the tests go as far as
 * the login being kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LoginTest {
    private val driver = AppDriver().apply { startAsGuest() }

    private fun openLogin(): LoginActivity {
        val mine = driver.start(Intent(driver.app, MineActivity::class.java))
        mine.findViewById<View>(R.id.iv_mine_head).performClick()
        // runUntil drives the looper so that the driver creates the LoginActivity the profile page
        // asked for; top then returns it.
        assertTrue(driver.runUntil { driver.top<LoginActivity>() != null })
        return driver.top<LoginActivity>()!!
    }

    private fun toast(id: Int) = driver.app.getString(id)

    @Test
    fun logsInWithPhoneAndSmsCodeAfterTheAgreement() {
        // The guest user id is saved first so that each step can be checked against it.
        val guest = UserVipManager.getUserId()
        val login = openLogin()
        val b = login.binding
        b.etLoginPhone.setText("13800000002")
        assertTrue(b.tvLoginGetCode.isEnabled)
        driver.tap(b.tvLoginGetCode)
        assertEquals(toast(R.string.text_login_message_sended), ShadowToast.getTextOfLatestToast())
        // Once a code is sent, the get-code button is disabled, so it takes no further taps.
        assertFalse(b.tvLoginGetCode.isEnabled)

        b.etLoginPhoneCode.setText("123456")
        driver.tap(b.tvConfirm)
        val agree = login.findViewById<View>(R.id.tv_agree)
        // With the terms checkbox unchecked, confirm opens an agreement prompt instead of logging
        // in, so the user id is still the guest's.
        assertTrue(agree != null && agree.isShown)
        assertFalse(b.cbLoginBottomTips.isChecked)
        assertEquals(guest, UserVipManager.getUserId())

        driver.tap(agree)
        assertTrue(b.cbLoginBottomTips.isChecked)
        // the server's user of that phone is now the app's user
        assertTrue(driver.runUntil { UserVipManager.getUserId() == "u2" })
        assertEquals("token-u2", GuidePrefs.getString(AppConstants2.userTokenKey))
    }

    @Test
    fun refusesABadPhoneAMissingCodeAndACodeTheServerRejects() {
        val guest = UserVipManager.getUserId()
        val login = openLogin()
        val b = login.binding
        driver.tap(b.tvConfirm)
        assertEquals(toast(R.string.toast_login_input_correct_phone), ShadowToast.getTextOfLatestToast())
        b.etLoginPhone.setText("12345678901")
        driver.tap(b.tvLoginGetCode)
        assertEquals(toast(R.string.toast_login_input_correct_phone), ShadowToast.getTextOfLatestToast())
        assertTrue(b.tvLoginGetCode.isEnabled)
        b.etLoginPhone.setText("13800000002")
        driver.tap(b.tvConfirm)
        // With a valid phone but an empty code, the code toast shows and no agreement prompt is
        // created.
        assertEquals(toast(R.string.toast_login_input_correct_code), ShadowToast.getTextOfLatestToast())
        assertNull(login.findViewById<View>(R.id.tv_agree))

        b.etLoginPhoneCode.setText("000000")
        driver.tap(b.tvConfirm)
        // Cancelling the prompt leaves the checkbox unchecked; the next confirm shows the prompt
        // again, and agreeing sends the request with the rejected code.
        driver.tap(login.findViewById(R.id.tv_cancel))
        assertFalse(b.cbLoginBottomTips.isChecked)
        driver.tap(b.tvConfirm)
        driver.tap(login.findViewById(R.id.tv_agree))
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "wrong SMS code" })
        assertEquals(guest, UserVipManager.getUserId())
        assertFalse(login.isFinishing)

        val server = System.getProperty("finevideo.baseUrl")
        try {
            // Pointing finevideo.baseUrl elsewhere makes the login request fail, as the
            // login-failed toast shows; the finally puts the previous URL back so later tests
            // reach their server again.
            System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
            b.etLoginPhoneCode.setText("123456")
            driver.tap(b.tvConfirm)
            assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == toast(R.string.toast_login_faild) })
        } finally {
            System.setProperty("finevideo.baseUrl", server)
        }
        // Neither the rejected code nor the failed request replaces the guest user.
        assertEquals(guest, UserVipManager.getUserId())
    }
}
