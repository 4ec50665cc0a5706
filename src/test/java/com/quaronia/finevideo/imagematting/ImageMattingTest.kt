/*
 * Drives the image-matting editor and the cutout tab's list page under Robolectric, with an
 * AppDriver that is closed after each test. The editor is launched the way its callers launch it:
 * ImageMattingDetailActivity.start on a plain FragmentActivity host records an Intent, and the
 * driver starts that Intent. The list page is loaded into a MainActivity's page container, and
 * withAnswers supplies fixed JSON for its requests, so each test can check which server templates
 * reach the adapter's data. Tests that change global state (the server address, the main thread's
 * exception handler, AdController's test flags) put it back in finally blocks.
 */
package com.quaronia.finevideo.imagematting

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.detail.image_matting.ImageMattingDetailActivity
import com.quaronia.finevideo.module.main.image_matting.ImageMattingListFragment
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.removals
import com.quaronia.finevideo.ui.activity.MainActivity
import com.quaronia.finevideo.withAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AdController

/** The image-matting editor and the cutout tab's list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ImageMattingTest {
    private val driver = AppDriver()

    @After
    fun closeWindows() = driver.close()

    @Test
    fun withoutItsTabsTheEditorStillLocksAddingAPersonBehindTheAd() {
        // The server address and the main thread's handler are saved so that finally can restore
        // both; leaving either changed would carry over into later tests.
        val saved = System.getProperty("finevideo.baseUrl")
        val main = Thread.currentThread()
        val handler = main.uncaughtExceptionHandler
        var askedForPhotos: Throwable? = null
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        // Uncaught exceptions on this thread are captured instead of failing the test. The photo
        // request's permission call throws here, so a captured exception is the sign that photos
        // were asked for.
        main.setUncaughtExceptionHandler { _, e -> askedForPhotos = e }
        try {
            // start only records the Intent on this bare host, and the driver then starts that
            // Intent as the editor, with the host passed along.
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            ImageMattingDetailActivity.start(host, "Cutout", "t7")
            val editor = driver.start(shadowOf(host).nextStartedActivity, host)
            val addPerson = editor.findViewById<View>(R.id.tv_add_image)

            // Without a reward the tap shows a lock with a back button, and backing out must close
            // it without reaching the photo request.
            addPerson.performClick()
            assertTrue(driver.runUntil { editor.findViewById<View>(R.id.iv_btn_back) != null })
            editor.findViewById<View>(R.id.iv_btn_back).performClick()
            assertTrue(driver.runUntil { editor.findViewById<View>(R.id.iv_btn_back) == null })
            // the app's click guard counts the wall clock: the next tap comes after it
            assertFalse(driver.runUntil(600) { askedForPhotos != null })

            // With the reward granted for tests, the same tap shows the watch-ad button, and
            // watching the ad should lead on to the photo request.
            AdController.rewardForTests = true
            addPerson.performClick()
            assertTrue(driver.runUntil { editor.findViewById<View>(R.id.fl_btn_watch_ad) != null })
            editor.findViewById<View>(R.id.fl_btn_watch_ad).performClick()
            assertTrue(driver.runUntil(5_000) { askedForPhotos != null })
            // The captured throw must come from requestPermissions, so an unrelated crash can't
            // pass the test.
            assertTrue(askedForPhotos!!.stackTrace.any { it.methodName == "requestPermissions" })
        } finally {
            AdController.rewardForTests = false
            main.uncaughtExceptionHandler = handler
            System.setProperty("finevideo.baseUrl", saved)
        }
    }

    /** The cutout tab's list page, built as the cutout tab builds it, in the main screen's page container. */
    private fun cutoutList(): ImageMattingListFragment {
        // The page is built with the arguments the cutout tab passes. focus = false holds back the
        // main screen's window focus, so its own tab pages are not loaded, and the page goes in as
        // the root at index 0 of fl_main.
        val page = ImageMattingListFragment.newInstance("c4", "Cutout", 1)
        val main = driver.start(Intent(driver.app, MainActivity::class.java), focus = false) as MainActivity
        main.loadMultipleRootFragment(R.id.fl_main, 0, page)
        return page
    }

    /**
     * Reads the adapter's data rather than the laid-out rows, so it also covers items that are not
     * bound yet. Every item must be a VideoItem, or the cast throws.
     */
    private fun shown(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as VideoItem).id }

    @Test
    fun aCutoutListGroupWithoutTemplatesLeavesTheOthersShown() {
        // The first group's videoTemplates is null. The page must skip that group and still show
        // t7 from the second.
        withAnswers("pageSize" to """{"videos":[{"name":"Empty","videoTemplates":null},{"name":"Cutout","videoTemplates":[{"id":"t7","itemType":1}]}]}""") {
            val page = cutoutList()
            assertTrue(driver.runUntil(10_000) { page.view != null && page.getViewModel().videos.value != null })
            assertEquals(listOf("t7"), shown(page.requireView().findViewById(R.id.rv_list)))
        }
    }

    @Test
    fun aCutoutRowReboundFromATemplateWithoutAUseCountShowsTheNextOnesCount() {
        withAnswers("pageSize" to """{"videos":[{"name":"Cutout","videoTemplates":[{"id":"v2","itemType":1,"videoType":2},{"id":"t7","itemType":1,"visitCount":5}]}]}""") {
            val page = cutoutList()
            assertTrue(driver.runUntil(10_000) { page.view != null && page.getViewModel().videos.value != null })
            val list = page.requireView().findViewById<RecyclerView>(R.id.rv_list)
            @Suppress("UNCHECKED_CAST")
            val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
            // The holder is made and bound by hand, outside layout, so the very same holder can be
            // bound again at position 1. v2 has no visitCount, and its count is expected
            // INVISIBLE; t7 carries visitCount 5.
            val row = adapter.createViewHolder(list, adapter.getItemViewType(0))
            adapter.bindViewHolder(row, 0)
            val useCount = row.itemView.findViewById<View>(R.id.tv_use_count)
            assertEquals(View.INVISIBLE, useCount.visibility)
            // the list hands the same row on to the next template, as it does when it recycles it
            adapter.bindViewHolder(row, 1)
            assertEquals(View.VISIBLE, useCount.visibility)
        }
    }

    @Test
    fun aCutoutListAdThatFailsToLoadIsTakenOffTheListOnce() {
        // the ad's row is the last: the ad reports its failure for its preparing and for its loading, and the second
        // report finds the row gone
        withAnswers("pageSize" to """{"videos":[{"name":"Cutout","videoTemplates":[{"id":"a1","itemType":1},{"id":"a2","itemType":1},{"itemType":2,"redirectUrl":"ad"}]}]}""") {
            AdController.failForTests = true
            try {
                val page = cutoutList()
                assertTrue(driver.runUntil(10_000) { page.view != null && page.getViewModel().videos.value != null })
                val list = page.requireView().findViewById<RecyclerView>(R.id.rv_list)
                val removed = removals(list)
                // Waits until the ad row is gone, then runs 500 ms more so that the ad's second
                // failure report has arrived before the checks.
                assertTrue(driver.runUntil(5_000) { shown(list).size == 2 })
                driver.runUntil(500)
                assertEquals(listOf("a1", "a2"), shown(list))
                // the list's view is told of the one row it lost
                assertEquals(1, removed())
            } finally {
                AdController.failForTests = false
            }
        }
    }

    @Test
    fun theEditorsFirstPagePutsTheChosenTemplateInFrontOnce() {
        // no tabs (their chips stop on a hidden colour): the list is asked for by the category the editor was given
        withAnswers(
            "pageSize" to """{"videos":[{"name":"A","videoTemplates":[{"id":"a1"},{"id":"t7"}]},{"name":"B","videoTemplates":[{"id":"b1"}]}]}""",
            "templateType" to "[]"
        ) {
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // the extras' names are hidden strings: every one reads the last given, here the chosen template's id
            ImageMattingDetailActivity.start(host, "Cutout", "t7", "t7", null, null, null, "t7")
            val editor = driver.start(shadowOf(host).nextStartedActivity, host)
            val images = editor.findViewById<RecyclerView>(R.id.rv_image_list)
            assertTrue(driver.runUntil(10_000) { images.adapter!!.itemCount > 0 })
            // The server's order is a1, t7, b1 across groups A and B. The chosen t7 moves to the
            // front and is not repeated in its own place, which gives t7, a1, b1.
            assertEquals(listOf("t7", "a1", "b1"), shown(images))
        }
    }
}
