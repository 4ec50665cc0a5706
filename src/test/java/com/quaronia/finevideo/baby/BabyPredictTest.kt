/*
 * Runs baby-face prediction through its edit, result and unlock pages. The parents' photos go
 * straight into the edit page's VM through applyUserImage and applySourceImage.
 * BabyPredictCompletedActivity is then started with the VM's prediction JSON, as the edit page
 * does when a result arrives. unlockWithAd opens the unlock page by tapping a gender that has no
 * result yet and watches its ad with AdController.rewardForTests set, resetting the flag
 * afterwards. The tests then check the second gender's file, the copy saved to the album, and that
 * a failed prediction closes the result page.
 */
package com.quaronia.finevideo.baby

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.module.babypredict.BabyPredictVipOrAdUnLockPageActivity
import com.quaronia.finevideo.module.completed.BabyPredictCompletedActivity
import com.quaronia.finevideo.module.detail.baby.BabyPredictDetailActivity
import com.quaronia.finevideo.module.making.BabyPredictEditActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.video.Photos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.AdController
import unnamed.Strings
import java.io.File

/**
 * Baby-face prediction. Picking the parents' photos stops on the edit page (the storage permission it asks for is a
 * hidden string, empty here, which Android refuses), so the photos are handed to the edit page's VM by the methods its
 * photo result calls; the result page opens as the edit page opens it when a prediction comes back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class BabyPredictTest {

    /**
     * No guest login runs here. These pages are started directly with the extras they need.
     */
    private val driver = AppDriver()

    private fun tap(view: View) {
        // Waits 600 ms before each tap because the app's click guard ignores a tap that comes
        // within 500 ms of the previous one.
        driver.runUntil(600)
        view.performClick()
    }

    /** Takes the screen [activity] asked to open, so that the driver does not open it. */
    private fun takeStarted(activity: Activity): Intent = driver.take(activity).intent

    /** The edit page as the intro page opens it. */
    private fun editPage(): BabyPredictEditActivity {
        // Starts the edit page with the same extra the detail page passes.
        driver.start(Intent().putExtra(Strings.decode("", ""), "c3").setClass(driver.app, BabyPredictEditActivity::class.java))
        return driver.top()!!
    }

    /** The result page of a boy prediction from two parents' photos, opened by [edit] as on a prediction's result. */
    private fun boyResult(edit: BabyPredictEditActivity): BabyPredictCompletedActivity {
        // Father and mother get different colours, so the two photo files differ.
        edit.vm.applyUserImage(LocalFile(Photos.add("father.png", 0x3060A0).path))
        edit.vm.applySourceImage(LocalFile(Photos.add("mother.png", 0xA06030).path))
        // The boy is selected before the result opens, so the result page starts on the boy.
        tap(edit.binding.flBoy)
        // boy.png becomes the boy's result file that the result page shows.
        BabyPredictCompletedActivity.start(edit, edit.vm.buildPredictInfoJson(Photos.add("boy.png", 0x808080).path))
        assertTrue(driver.runUntil { driver.top<BabyPredictCompletedActivity>() != null })
        return driver.top()!!
    }

    /** Taps a gender without a result: the unlock page opens; watches its ad. */
    private fun unlockWithAd(gender: View, rewarded: Boolean): BabyPredictVipOrAdUnLockPageActivity {
        gender.performClick()
        assertTrue(driver.runUntil { driver.top<BabyPredictVipOrAdUnLockPageActivity>() != null })
        val lock = driver.top<BabyPredictVipOrAdUnLockPageActivity>()!!
        // The unlock page settles for 300 ms before the watch-ad tap.
        driver.runUntil(300)
        AdController.rewardForTests = rewarded
        try {
            lock.binding.ivBtnWatchAd.performClick()
            // Waits up to one second for the page to close. The outcome is not asserted here,
            // because a refused ad leaves the page open.
            driver.runUntil(1000) { lock.isDestroyed }
        } finally {
            // The flag is reset even if the click throws, so a reward cannot carry into later
            // steps.
            AdController.rewardForTests = false
        }
        return lock
    }

    @Test
    fun predictionFromIntroToSavedResult() {
        driver.start(Intent().putExtra(Strings.decode("", ""), "c3").setClass(driver.app, BabyPredictDetailActivity::class.java))
        tap(driver.top<BabyPredictDetailActivity>()!!.binding.ivStartPredict)
        assertTrue(driver.runUntil { driver.top<BabyPredictEditActivity>() != null })
        val edit = driver.top<BabyPredictEditActivity>()!!
        // The edit page fetches two templates before it can predict.
        assertTrue("the templates are fetched", driver.runUntil { edit.vm.videoList.size == 2 })

        val done = boyResult(edit)
        driver.runUntil(500)
        assertEquals(View.VISIBLE, done.binding.ivFatherPreview.visibility)
        assertEquals(View.VISIBLE, done.binding.ivMotherPreview.visibility)
        assertTrue(File(done.viewModel.boyCompletedFilePath!!).exists())

        val lock = unlockWithAd(done.binding.flGirl, rewarded = true)
        assertTrue(lock.isDestroyed)
        // After a rewarded ad, the girl's prediction runs. Its file path appears within ten
        // seconds.
        assertTrue("the girl is predicted", driver.runUntil(10_000) { done.viewModel.girlCompletedFilePath != null })
        val girl = File(done.viewModel.girlCompletedFilePath!!)
        assertTrue(girl.length() > 0)
        assertTrue(done.viewModel.selectGirl)

        done.binding.flBoy.performClick()
        assertFalse(done.viewModel.selectGirl)
        // No activity is asked for here, which shows that a gender with a result does not open the
        // unlock page again.
        assertNull("no second unlock for a gender already predicted", shadowOf(done).peekNextStartedActivity())
        done.binding.flGirl.performClick()

        done.binding.ivBackToHome.performClick()
        // takeStarted removes the home intent, so the driver does not open MainActivity.
        assertEquals(MainActivity::class.java.name, takeStarted(done).component!!.className)

        done.binding.ivSave.performClick()
        // Saving ends the flow: the edit page is destroyed and the result page returns RESULT_OK.
        assertTrue(driver.runUntil { edit.isDestroyed })
        assertEquals(Activity.RESULT_OK, shadowOf(done).resultCode)
        val album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        assertTrue("the girl is saved to the album", driver.runUntil {
            // Album files are matched by content, because the saved file's name is not known to
            // the test.
            album.listFiles()?.any { it.readBytes().contentEquals(girl.readBytes()) } == true
        })
    }

    @Test
    fun predictionIsGatedByPhotosAndTheUnlockPage() {
        val edit = editPage()
        tap(edit.binding.ivStartPredict)
        driver.runUntil(300)
        // Predicting without photos shows exactly one toast and starts nothing.
        assertEquals("no photos: a message, no prediction", 1, ShadowToast.shownToastCount())
        assertNull(shadowOf(edit).peekNextStartedActivity())

        val done = boyResult(edit)
        val refused = unlockWithAd(done.binding.flGirl, rewarded = false)
        // An ad closed before its reward leaves the unlock page open and shows a message.
        assertFalse("an ad not watched to the end unlocks nothing", refused.isFinishing)
        assertEquals("Watch the whole ad to use this", ShadowToast.getTextOfLatestToast())
        refused.binding.ivBtnBack.performClick()
        // Backing out of the unlock page leaves the girl without a prediction.
        driver.runUntil(2000) { refused.isDestroyed }
        assertNull(done.viewModel.girlCompletedFilePath)

        unlockWithAd(done.binding.flGirl, rewarded = true)
        assertTrue(driver.runUntil(10_000) { done.viewModel.girlCompletedFilePath != null })
    }

    @Test
    fun failedPredictionReportsAndClosesTheResult() {
        val done = boyResult(editPage())
        val base = System.getProperty("finevideo.baseUrl")
        // The base URL is changed before the try block. The finally block restores it even if the
        // unlock fails.
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            unlockWithAd(done.binding.flGirl, rewarded = true)
            // A failed prediction closes the result page within ten seconds.
            assertTrue(driver.runUntil(10_000) { done.isDestroyed })
        } finally {
            System.setProperty("finevideo.baseUrl", base)
        }
        assertNull(done.viewModel.girlCompletedFilePath)
        // The failure is reported with a non-empty toast.
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
    }
}
