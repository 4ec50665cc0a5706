package com.quaronia.finevideo.video

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.module.wallpaper.NiceWallpaperPreviewActivity
import com.quaronia.finevideo.ui.activity.VideoClassifyActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.withAnswers
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.Strings

/**
 * Video template lists and the wallpaper preview. The category and ranking lists, the template detail pager and the
 * face-fusion screens stop on hidden strings (see the report); the collection list and the wallpaper page run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VideoTemplatesTest {

    /**
     * JUnit 4 creates a new test-class instance for each test method, so each test gets its own
     * driver and the activities it starts.
     */
    private val driver = AppDriver()

    /** The collection list of category [id]; nothing in the code starts it, so the Intent carries what it reads. */
    private fun collection(id: String): VideoClassifyActivity =
        driver.start(Intent(driver.app, VideoClassifyActivity::class.java).putExtra(Strings.getStr("", ""), id)) as VideoClassifyActivity

    /**
     * Reads titles only from rows the RecyclerView has actually created, in screen order. Rows
     * without a tv_title view are dropped by mapNotNull, so a header or load-more row adds
     * nothing. Rows off the 1920-pixel screen are not children and are not counted.
     */
    private fun names(list: RecyclerView): List<String> {
        // A RecyclerView creates child rows only when it is measured and laid out, so this must
        // run before childCount is read.
        Photos.layout(list)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text?.toString() }
    }

    @Test
    fun collectionListLeadsToTemplateDetail() {
        val page = collection("c1")
        val list = page.findViewById<RecyclerView>(R.id.video_list)
        // runUntil with a condition returns whether the condition came true in time, which is why
        // the call is wrapped in assertTrue.
        assertTrue(driver.runUntil { list.adapter!!.itemCount >= 3 })
        // This compares the whole list, so it also fails if any other titled row is laid out after
        // these three.
        assertEquals(listOf("Fireworks", "Snowfall", "Neon glow"), names(list))
        assertEquals("Hot", page.findViewById<TextView>(R.id.base_tv_title).text.toString())

        // This clicks the second laid-out child. The test only asserts that some
        // VideoDetailActivity ends up on top.
        list.getChildAt(1).performClick()
        assertTrue(driver.runUntil { driver.top<VideoDetailActivity>() != null })
    }

    @Test
    fun failedListRequestRecoversOnRefresh() {
        // The saved value is restored in the finally block so that the refresh below, and later
        // tests, go back to the usual base URL.
        val base = System.getProperty("finevideo.baseUrl")
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        val page: VideoClassifyActivity
        val list: RecyclerView
        try {
            page = collection("c2")
            list = page.findViewById(R.id.video_list)
            // With no condition, runUntil just lets queued work run for 1500 ms. The failed
            // request has to settle before the empty-list check.
            driver.runUntil(1500)
            assertEquals(emptyList<String>(), names(list))
        } finally {
            // Restoring here, before onRefresh, is what lets the refresh succeed. For category c2
            // it then yields the single row "Big head".
            System.setProperty("finevideo.baseUrl", base)
        }
        // The refresh handler is called directly with the page's SmartRefreshLayout, instead of a
        // pull gesture.
        page.onRefresh(page.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        assertTrue(driver.runUntil { names(list) == listOf("Big head") })
    }

    @Test
    fun aLoadMoreThatFailsAsksForTheSamePageAgain() {
        val page = collection("c1")
        val list = page.findViewById<RecyclerView>(R.id.video_list)
        // The first page must be in place before the URL is broken; otherwise the initial load
        // would fail instead of the load-more.
        assertTrue(driver.runUntil { list.adapter!!.itemCount >= 3 })
        val base = System.getProperty("finevideo.baseUrl")
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            // This load-more request goes to port 9 and fails.
            page.onLoadMoreRequested()
            driver.runUntil(1500)
        } finally {
            System.setProperty("finevideo.baseUrl", base)
        }
        // the stand-in server holds one page of c1: the second is answered here, by the page number in the request
        withAnswers("""page":2,"pageSize""" to """{"videos":[{"videoTemplates":[{"id":"t9","name":"Page two","itemType":1}]}]}""") {
            // The reply above matches only a request for page 2. If the failed attempt had moved
            // the page counter on to 3, nothing would answer, "Page two" would never appear, and
            // runUntil would return false.
            page.onLoadMoreRequested()
            assertTrue(driver.runUntil { names(list).contains("Page two") })
        }
    }

    @Test
    fun wallpaperPreviewIsGatedByVip() {
        // Writes a 64 by 64 PNG in colour 0x3060A0 to the app's external files directory. The
        // preview receives its path.
        val photo = Photos.add("wallpaper.png", 0x3060A0)
        val preview = driver.start(Intent(driver.app, NiceWallpaperPreviewActivity::class.java)
            .putExtra(NiceWallpaperPreviewActivity.EXTRA_PATH, photo.path)
            .putExtra(NiceWallpaperPreviewActivity.EXTRA_VIP_ONLY, false)) as NiceWallpaperPreviewActivity
        driver.runUntil(300)
        // The date label must equal what TimeUtils.getChineseWeek gives for the current time.
        assertEquals(TimeUtils.getChineseWeek(System.currentTimeMillis()), preview.binding.tvDate.text.toString())

        preview.binding.clBtnBottom.performClick()
        // Takes the activity the preview started for a result, giving its intent and request code.
        val vipPage = driver.take(preview)
        assertEquals("not VIP: the VIP page opens", VipActivity::class.java.name, vipPage.intent.component!!.className)
        assertEquals(NiceWallpaperPreviewActivity.REQUEST_VIP, vipPage.requestCode)

        // Hands the preview an OK result from VipActivity whose boolean extra is true. The extra's
        // name comes from Strings.decode as written.
        shadowOf(preview).receiveResult(vipPage.intent, Activity.RESULT_OK, Intent().putExtra(Strings.decode("", ""), true))
        driver.runUntil(300)
        assertTrue(preview.viewModel.vipUnlocked)
        // After the result, the preview must not start another activity for a result, such as a
        // second VIP page.
        assertNull("VIP bought: set without asking again", shadowOf(preview).peekNextStartedActivityForResult())
    }
}
