package com.quaronia.finevideo.account

import android.content.Intent
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.module.user.adfocused.AdFocusedUserDrawRewardLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The lucky wheel's reward login, where a user who won VIP logs in to keep it. The wheel screen itself can't open (its
 * pan's text paint takes a hidden colour), so the login starts as the wheel starts it, AdFocusedUserDrawRewardLoginActivity.start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WheelRewardLoginTest {
    private val driver = AppDriver().apply { startAsGuest() }

    private fun openRewardLogin(): AdFocusedUserDrawRewardLoginActivity {
        val host = driver.start(Intent(driver.app, MineActivity::class.java))
        AdFocusedUserDrawRewardLoginActivity.start(host)
        assertTrue(driver.runUntil { driver.top<AdFocusedUserDrawRewardLoginActivity>() != null })
        return driver.top<AdFocusedUserDrawRewardLoginActivity>()!!
    }

    @Test
    fun logsTheWinnerInWithPhoneAndSmsCode() {
        val guest = UserVipManager.getUserId()
        val b = openRewardLogin().binding
        b.etLoginPhone.setText("13800000005")
        driver.tap(b.tvLoginGetCode)
        assertEquals(driver.app.getString(R.string.text_login_message_sended), ShadowToast.getTextOfLatestToast())
        b.etLoginPhoneCode.setText("123456")
        driver.tap(b.ivBtnLogin)
        // the new account is the app's user (the screen then closes, where hideKeyboard asks for a hidden-named service)
        assertTrue(driver.runUntil { UserVipManager.getUserId() != guest })
        assertEquals("token-" + UserVipManager.getUserId(), GuidePrefs.getString(AppConstants2.userTokenKey))
    }

    @Test
    fun refusesAMalformedPhoneAndACodeTheServerRejects() {
        val guest = UserVipManager.getUserId()
        val screen = openRewardLogin()
        val b = screen.binding
        b.etLoginPhone.setText("1380000000")
        b.etLoginPhoneCode.setText("123456")
        driver.tap(b.ivBtnLogin)
        assertEquals(driver.app.getString(R.string.toast_login_input_correct_phone), ShadowToast.getTextOfLatestToast())
        b.etLoginPhone.setText("13800000005")
        b.etLoginPhoneCode.setText("")
        driver.tap(b.ivBtnLogin)
        assertEquals(driver.app.getString(R.string.toast_login_input_correct_code), ShadowToast.getTextOfLatestToast())
        b.etLoginPhoneCode.setText("000000")
        driver.tap(b.ivBtnLogin)
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "wrong SMS code" })
        assertEquals(guest, UserVipManager.getUserId())
        assertFalse(screen.isFinishing)
    }
}
