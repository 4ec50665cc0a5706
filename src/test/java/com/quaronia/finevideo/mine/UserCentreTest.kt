/*
 * Drives the user centre through AppDriver, which begins each test with a guest login. The first
 * test opens the centre on its own via openMine; the second places MineFragment into a bare
 * FragmentActivity. Login and page starts finish asynchronously, so each step waits on
 * driver.runUntil for the nickname text or the top activity to change. The tests check where taps
 * on the head, settings, VIP and service buttons lead. The service page is judged by the URL its
 * WebView last loaded.
 */
package com.quaronia.finevideo.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.setting.SettingActivityNew
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.PersonalEdActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.ui.fragment.MineFragment
import com.quaronia.finevideo.ui.widget.tablayout.MineTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiUrls

/** The user centre: MineActivity, and MineFragment as a main tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UserCentreTest {
    /**
     * The guest login runs at construction. The first test still expects the not-logged-in tip, so
     * a guest counts as not logged in on this screen.
     */
    private val driver = AppDriver().apply { guestLogin() }

    @After
    fun closeWindows() = driver.close()

    private fun nickname(a: Activity) = a.findViewById<TextView>(R.id.tv_mine_nickname).text.toString()

    /**
     * Probes tab positions 0 to 3 and counts the ones that exist; the tests expect 3, so a null at
     * index 3 shows there is no fourth tab.
     */
    private fun tabCount(a: Activity) = a.findViewById<MineTabLayout>(R.id.tl_mine).let { t -> (0..3).count { t.getTabAt(it) != null } }

    /** Taps [button] and returns the customer-service page it opens. */
    private fun openService(button: View): WebView {
        button.performClick()
        // The web page opens asynchronously, so the driver runs until a CommonWebActivity is on
        // top before its WebView is read.
        assertTrue(driver.runUntil { driver.top<CommonWebActivity>() != null })
        return driver.top<CommonWebActivity>()!!.findViewById(R.id.wb_h5)
    }

    @Test
    fun userCentreShowsTheAccountThatLogsInAndLeadsToLoginSettingsAndService() {
        val mine = driver.openMine()
        assertEquals(3, tabCount(mine))
        assertTrue(driver.runUntil { nickname(mine) == mine.getString(R.string.text_mine_unlogin_tips) })

        mine.findViewById<View>(R.id.iv_mine_head).performClick()
        assertTrue(driver.runUntil { driver.top<LoginActivity>() != null })

        // After the phone login, the nickname is expected to switch from the tip to the phone
        // number itself.
        driver.phoneLogin("13800000002", "u2")
        assertTrue(driver.runUntil { nickname(mine) == "13800000002" })

        mine.findViewById<View>(R.id.iv_mine_setting).performClick()
        assertTrue(driver.runUntil { driver.top<SettingActivityNew>() != null })
        assertEquals(ApiUrls.webImUrl, shadowOf(openService(mine.findViewById(R.id.iv_mine_custom_service))).lastLoadedUrl)
    }

    @Test
    fun mineTabShowsTheAccountAndOffersVipToANonVip() {
        driver.phoneLogin("13800000002", "u2")
        val main = driver.start(Intent(driver.app, FragmentActivity::class.java)) as FragmentActivity
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // host activity straight after.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow()
        // Hosted as a tab, the centre is expected to hide its back button.
        assertEquals(View.GONE, main.findViewById<View>(R.id.iv_btn_back).visibility)
        assertEquals(3, tabCount(main))
        assertTrue(driver.runUntil { nickname(main) == "13800000002" })

        main.findViewById<View>(R.id.cl_upgrade_vip).performClick()
        assertEquals(VipActivity::class.java.name, takeStarted(main))

        // Once logged in, the head opens the profile editor instead of the login screen seen in
        // the first test.
        main.findViewById<View>(R.id.iv_mine_head).performClick()
        assertTrue(driver.runUntil { driver.top<PersonalEdActivity>() != null })
        main.findViewById<View>(R.id.iv_mine_setting).performClick()
        assertTrue(driver.runUntil { driver.top<SettingActivityNew>() != null })
        assertEquals(ApiUrls.webImUrl, shadowOf(openService(main.findViewById(R.id.iv_mine_custom_service))).lastLoadedUrl)
    }
}
