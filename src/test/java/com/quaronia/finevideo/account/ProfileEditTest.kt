/*
 * Drives profile editing on PersonalEdActivity for a phone-login user. openProfile logs in through
 * LoginVM, waits until the app's user id becomes that account's, then opens MineActivity and taps
 * its avatar to reach the edit screen. Dialogs are taken from Robolectric's latest AlertDialog,
 * and their text fields are found by walking the dialog's view tree. serverUser reads the saved
 * profile back through the app's own Retrofit request and polls until a condition holds. The tests
 * therefore check what the server stored, not only what the screen shows.
 */
package com.quaronia.finevideo.account

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.module.mine.MineActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import com.quaronia.finevideo.vm.LoginVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.HttpResultCallback
import unnamed.UserVipManager

/** Editing the profile (PersonalEdActivity), opened from the "me" page by a logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProfileEditTest {
    /**
     * Each test first runs the splash's guest login. openProfile then replaces the guest with a
     * phone login.
     */
    private val driver = AppDriver().apply { startAsGuest() }

    private fun openProfile(): PersonalEdActivity {
        LoginVM().login("13800000002", "123456")
        // The server returns u2 for this phone. Pages that read the logged-in user are opened only
        // after UserVipManager reports that id.
        assertTrue(driver.runUntil { UserVipManager.getUserId() == "u2" })
        val mine = driver.start(Intent(driver.app, MineActivity::class.java))
        driver.tap(mine.findViewById(R.id.iv_mine_head))
        assertTrue(driver.runUntil { driver.top<PersonalEdActivity>() != null })
        // The assertion above ensures that the edit screen is the top activity here.
        return driver.top<PersonalEdActivity>()!!
    }

    /**
     * Takes the most recent AlertDialog that Robolectric recorded and fails unless it is showing.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog().also { assertTrue(it.isShowing) }

    /**
     * Collects EditTexts depth-first in view order. This is why the address dialog's three fields
     * come back in layout order for the zip that fills them.
     */
    private fun fields(dialog: AlertDialog): List<EditText> {
        val found = mutableListOf<EditText>()
        fun walk(v: View) {
            if (v is EditText) found += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        // The dialog has been shown, so its window is set.
        walk(dialog.window!!.decorView)
        return found
    }

    private fun text(screen: PersonalEdActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** The server's copy of the user once [done] holds for it, read through the app's own request. */
    private fun serverUser(id: String, done: (LoginResponse) -> Boolean = { true }): LoginResponse {
        var user: LoginResponse? = null
        // The asking flag keeps a single request in flight. When an answer fails the condition,
        // the flag is cleared and the next poll sends a fresh request. The loop keeps asking until
        // the server's copy catches up with the save.
        var asking = false
        assertTrue(driver.runUntil {
            if (!asking) {
                asking = true
                RetrofitHelper.request("", UserDeRequest(id), object : HttpResultCallback<HttpResult<LoginResponse>>() {
                    override fun onSuccess(result: HttpResult<LoginResponse>) {
                        user = result.data
                        asking = false
                    }
                })
            }
            // The condition is false both while no answer has arrived and while the answer does
            // not satisfy done.
            user?.let(done) == true
        })
        return user!!
    }

    @Test
    fun savesNicknameAddressAndBioToTheServer() {
        val screen = openProfile()
        // the avatar offers camera and album; picking one stops at the permission request, whose names are hidden strings
        driver.tap(screen.findViewById(R.id.iv_mine_head))
        // The avatar opens a popup window rather than a dialog, so it is read from the
        // application's latest popup.
        val photo = shadowOf(driver.app).latestPopupWindow
        assertTrue(photo.isShowing)
        assertNotNull(photo.contentView.findViewById<View>(R.id.tv_take_photo))
        assertNotNull(photo.contentView.findViewById<View>(R.id.tv_select_album))
        photo.dismiss()

        driver.tap(screen.findViewById(R.id.ll_mine_nike))
        val nickname = dialog()
        // single() also checks that the nickname dialog has exactly one text field.
        fields(nickname).single().setText("Neo")
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertFalse(nickname.isShowing)
        // The screen shows the new nickname at once, before anything is saved.
        assertEquals("Neo", text(screen, R.id.tv_mine_nike))

        driver.tap(screen.findViewById(R.id.ll_mine_sex))
        // Picks the second entry of the gender list. Nothing checks the result afterwards.
        shadowOf(dialog()).clickOnItem(1)

        driver.tap(screen.findViewById(R.id.tv_mine_address))
        val address = dialog()
        // zip pairs each field with a value in order. If the dialog had fewer than three fields,
        // the spare values would be dropped.
        fields(address).zip(listOf("Zhejiang", "Hangzhou", "Xihu")).forEach { (field, value) -> field.setText(value) }
        address.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The label joins province and city without the district, for example Zhejiang + Hangzhou
        // gives ZhejiangHangzhou. It updates asynchronously, so the test waits.
        assertTrue(driver.runUntil { text(screen, R.id.tv_mine_address) == "ZhejiangHangzhou" })

        screen.findViewById<EditText>(R.id.et_mine_des).setText("Likes fireworks")

        driver.tap(screen.findViewById(R.id.iv_mine_ok))
        // Saving is asynchronous. A server nickname of Neo marks the save as arrived, and the
        // other fields are then read from that same response.
        val saved = serverUser("u2") { it.nickname == "Neo" }
        assertEquals("Zhejiang", saved.province)
        assertEquals("Hangzhou", saved.city)
        assertEquals("Likes fireworks", saved.describe)
    }

    @Test
    fun refusesAnEmptyOrLongNicknameAndAsksBeforeDroppingChanges() {
        val screen = openProfile()
        driver.tap(screen.findViewById(R.id.ll_mine_nike))
        val nickname = dialog()
        val field = fields(nickname).single()
        field.setText("")
        // An empty nickname is refused with a toast.
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(driver.app.getString(R.string.toast_nickname_can_not_null), ShadowToast.getTextOfLatestToast())
        field.setText("Abcdefghijk")
        // Abcdefghijk has 11 characters, above the limit of 8, so it gets the second toast. The
        // dialog stays open after both refusals.
        nickname.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(driver.app.getString(R.string.toast_nickname_can_not_more_than8), ShadowToast.getTextOfLatestToast())
        assertTrue(nickname.isShowing)
        nickname.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Cancel throws away the typed value, and the label stays empty.
        assertEquals("", text(screen, R.id.tv_mine_nike))

        screen.findViewById<EditText>(R.id.et_mine_des).setText("Unsaved")
        driver.tap(screen.findViewById(R.id.iv_mine_close))
        // Closing with an edited bio opens a confirmation first, and the screen keeps running
        // until it is confirmed.
        val confirm = dialog()
        assertFalse(screen.isFinishing)
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(driver.runUntil { screen.isFinishing })
        // Leaving without saving never sends the bio, so the server still holds something else.
        assertNotEquals("Unsaved", serverUser("u2").describe)
    }
}
