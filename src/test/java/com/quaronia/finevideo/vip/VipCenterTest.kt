/*
 * A single Robolectric test of the VIP centre for a user who is not logged in. Opening
 * VipCenterActivity leads to one LoginActivity. The upgrade button starts VipActivity for a result
 * with request code 1009. The bind-account button opens a second LoginActivity.
 */
package com.quaronia.finevideo.vip

import android.content.Intent
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.module.vip.vipcenter.VipCenterActivity
import com.quaronia.finevideo.ui.activity.LoginActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VipCenterTest {

    @Test
    fun vipCentreAsksALoggedOutUserToLogInAndLeadsToUpgradeAndBinding() {
        val driver = AppDriver()
        val center = driver.start(Intent(driver.app, VipCenterActivity::class.java)) as VipCenterActivity
        // Waits up to 3000 ms for exactly one login screen to appear.
        assertTrue(driver.runUntil(3000) { logins(driver) == 1 })

        center.binding.tvUpgradeVip.performClick()
        val upgrade = shadowOf(center).nextStartedActivityForResult
        assertEquals(VipActivity::class.java.name, upgrade.intent.component!!.className)
        assertEquals(1009, upgrade.requestCode)

        center.binding.tvBindAccount.performClick()
        // The count must reach 2, so the bind button has to start a new LoginActivity, not just
        // reuse the first.
        assertTrue(driver.runUntil(3000) { logins(driver) == 2 })
    }

    /**
     * Counts LoginActivity instances among the activities the driver tracks.
     */
    private fun logins(driver: AppDriver) = driver.activities.count { it is LoginActivity }
}
