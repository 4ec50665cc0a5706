package com.quaronia.finevideo.imagematting

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdController

/** The image-matting editor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ImageMattingTest {
    private val driver = AppDriver()

    @Test
    fun withoutItsTabsTheEditorStillLocksAddingAPersonBehindTheAd() {
        val saved = System.getProperty("finevideo.baseUrl")
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        var askedForPhotos: Throwable? = null
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        main.setUncaughtExceptionHandler { _, e -> askedForPhotos = e }
        try {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            ImageMattingDetailActivity.start(host, "Cutout", "t7")
            val editor = driver.start(shadowOf(host).nextStartedActivity, host)
            val addPerson = editor.findViewById<View>(R.id.tv_add_image)

            addPerson.performClick()
            assertTrue(driver.runUntil { editor.findViewById<View>(R.id.iv_btn_back) != null })
            editor.findViewById<View>(R.id.iv_btn_back).performClick()
            assertTrue(driver.runUntil { editor.findViewById<View>(R.id.iv_btn_back) == null })
            // the app's click guard counts the wall clock: the next tap comes after it
            assertFalse(driver.runUntil(600) { askedForPhotos != null })

            AdController.rewardForTests = true
            addPerson.performClick()
            assertTrue(driver.runUntil { editor.findViewById<View>(R.id.fl_btn_watch_ad) != null })
            editor.findViewById<View>(R.id.fl_btn_watch_ad).performClick()
            assertTrue(driver.runUntil(5_000) { askedForPhotos != null })
            assertTrue(askedForPhotos!!.stackTrace.any { it.methodName == "requestPermissions" })
        } finally {
            AdController.rewardForTests = false
            main.uncaughtExceptionHandler = handler
            System.setProperty("finevideo.baseUrl", saved)
        }
    }
}
