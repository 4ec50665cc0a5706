/*
 * Checks that the VIP-or-ad unlock page reports success to its caller only after a rewarded ad.
 * UnlockCaller opens the page and records result codes for request 1041. The first watch-ad tap
 * happens while AdController.rewardForTests is false: it must show the "not finished" toast, keep
 * the page open and send no result. With the flag set, a second tap must deliver exactly one
 * RESULT_OK.
 */
package com.quaronia.finevideo.vip

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.AdController

/**
 * Results for any request code other than 1041 are ignored, so `results` holds only what the
 * unlock page returns.
 */
class UnlockCaller : FragmentActivity() {
    val results = mutableListOf<Int>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1041) results += resultCode
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VipOrAdUnlockPageTest {

    @Test
    fun onlyAWatchedRewardedAdUnlocksForTheCaller() {
        val driver = AppDriver()
        val caller = driver.start(Intent(driver.app, UnlockCaller::class.java)) as UnlockCaller
        VipOrAdUnLockPageActivity.start(caller, "", 3, null)
        assertTrue(driver.runUntil(3000) { driver.top<VipOrAdUnLockPageActivity>() != null })
        val page = driver.top<VipOrAdUnLockPageActivity>()!!
        // The expected refusal text is read from the page's own resources, so the check does not
        // depend on the locale.
        val refused = page.getString(R.string.ad_has_not_watch_finished_cannot_use)

        page.binding.flBtnWatchAd.performClick()
        assertTrue(driver.runUntil(5000) { ShadowToast.getTextOfLatestToast() == refused })
        // A refusal must leave the page open so the user can try again.
        assertFalse(page.isFinishing)
        assertTrue(caller.results.isEmpty())

        // The flag is reset in the finally block so other tests run without the reward.
        AdController.rewardForTests = true
        try {
            page.binding.flBtnWatchAd.performClick()
            assertTrue(driver.runUntil(5000) { caller.results.isNotEmpty() })
            // Comparing the whole list also catches a duplicate result.
            assertEquals(listOf(Activity.RESULT_OK), caller.results)
        } finally {
            AdController.rewardForTests = false
        }
    }
}
