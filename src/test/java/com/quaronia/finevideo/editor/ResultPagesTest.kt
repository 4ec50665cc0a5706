/*
 * Drives the image and video makers' result pages through a per-test AppDriver, which starts
 * activities, polls with runUntil and is closed after each test. Inputs are made on the spot: made
 * writes a small PNG into the cache, and videoResult writes a dummy video file, empties the album,
 * starts the video page with a VideoDetailModel and waits for the page's own save to leave exactly
 * one album file. The tests then use the album's file count to tell whether a share exported
 * another copy, and read toasts, popup menus and started activities to see where each tap leads.
 */
package com.quaronia.finevideo.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.module.detail.video.VideoDetailActivity
import com.quaronia.finevideo.ui.activity.VipActivity
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.LocalCreation
import com.quaronia.finevideo.ui.activity.ImageMakeCompletedActivity
import com.quaronia.finevideo.ui.activity.VideoMakeCompletedActivity
import com.quaronia.finevideo.utils.FileUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The result pages of the image and video makers: share, export, re-edit, recommendations, the watermark's VIP gate. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ResultPagesTest {
    private val driver = AppDriver()

    /**
     * Runs after every test so that no page or driver state carries into the next one.
     */
    @After
    fun close() = driver.close()

    /**
     * Writes a 64×64 PNG filled with a single colour into the cache directory and returns that
     * File, because apply yields its receiver, so callers can take its path directly.
     */
    private fun made(name: String) = File(driver.app.cacheDir, name).apply {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.rgb(90, 160, 220))
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The copies of made works in the phone's album (named by the clock, which starts over in each test). */
    private fun albumFiles() = File(FileUtils.getAlbumDir()).listFiles().orEmpty().size

    /** The video result page as a maker opens it (the made video's model under a hidden, empty, extra key); it saves the video to the album. */
    private fun videoResult(): VideoMakeCompletedActivity {
        // Empties the album first; the wait below needs exactly one file, so any leftover copy
        // would keep that count from ever matching.
        File(FileUtils.getAlbumDir()).listFiles()?.forEach { it.delete() }
        // The content is 2048 bytes, each one its index truncated to a byte, not a real video; it
        // only gives the page a non-empty file to copy into the album.
        val video = File(driver.app.cacheDir, "made.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val model = VideoDetailModel("t1", "Fireworks", 1, "", "", null, null, null, null, null, null, "Hot",
            video.absolutePath, null, 0, 0, 15_000, 0, 0, 1, 0, false, 0, 0)
        val page = driver.start(Intent(driver.app, VideoMakeCompletedActivity::class.java).putExtra("", model)) as VideoMakeCompletedActivity
        val saving = page.findViewById<View>(R.id.gv_dialog_process)
        // Both conditions are checked in the same poll, so the helper returns only once the saving
        // view is gone and the single copy is in the album.
        assertTrue(driver.runUntil { saving.visibility == View.GONE && albumFiles() == 1 })
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tv_export_tip).visibility)
        return page
    }

    @Test
    fun imageResultShowsTheWorkAndGoesBackToTheEditor() {
        // The positional arguments include the PNG that made has just written, so the page has a
        // real image to load.
        val creation = LocalCreation(1001, "Fireworks", null, "made.png", made("made.png").absolutePath, "t1", 3, 0)
        val page = driver.start(Intent(driver.app, ImageMakeCompletedActivity::class.java).putExtra("", creation))
        val image = page.findViewById<ImageView>(R.id.iv_make_completed)
        assertTrue(driver.runUntil { image.drawable != null })

        // The more button opens a popup of TextViews; single picks the edit entry by its text and
        // fails if no entry or more than one entry matches.
        page.findViewById<View>(R.id.iv_toolbar_more).performClick()
        val items = shadowOf(driver.app).latestPopupWindow.contentView as ViewGroup
        (0 until items.childCount).map { items.getChildAt(it) as TextView }
            .single { it.text == page.getString(R.string.f2_menu_edit) }.performClick()
        // Going back to the editor shows up here only as the result page finishing.
        assertTrue(driver.runUntil { page.isFinishing })
    }

    @Test
    fun resultPagesWithoutAWorkClose() {
        // Started with no extras, each page shows its own error toast and finishes; the toast is
        // polled for first, then isFinishing is read.
        val image = driver.start(Intent(driver.app, ImageMakeCompletedActivity::class.java))
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == image.getString(R.string.toast_material_json_error) })
        assertTrue(image.isFinishing)
        val video = driver.start(Intent(driver.app, VideoMakeCompletedActivity::class.java))
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == video.getString(R.string.toast_merge_video_faild) })
        assertTrue(video.isFinishing)
    }

    @Test
    fun videoResultSavesSharesAndRecommends() {
        val page = videoResult()
        val recommended = page.findViewById<RecyclerView>(R.id.rv_bottom)
        assertTrue(driver.runUntil { recommended.childCount == 2 })
        // The QQ share exports another copy, so the album goes from the one saved file to two.
        page.findViewById<View>(R.id.iv_share_qq).performClick()
        assertTrue(driver.runUntil { albumFiles() == 2 })

        // Tapping the first recommendation must bring the video detail page to the top.
        recommended.getChildAt(0).performClick()
        assertTrue(driver.runUntil { driver.top<VideoDetailActivity>() != null })
    }

    @Test
    fun shareToWeChatIsRefusedWithoutANetwork() {
        val page = videoResult()
        // A null active network makes the shadowed ConnectivityManager report that the phone is
        // offline.
        shadowOf(driver.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        page.findViewById<View>(R.id.iv_share_wechat).performClick()
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == page.getString(R.string.toast_network_error) })
        // The count stays at the one saved copy: a refused share exports nothing.
        assertEquals(1, albumFiles())
    }

    @Test
    fun watermarkStaysWithoutVip() {
        val page = videoResult()
        val mark = page.findViewById<View>(R.id.iv_water_mark)
        // An animation on the watermark is what the test waits for before tapping it.
        assertTrue(driver.runUntil { mark.animation != null })
        mark.performClick()
        // The VIP page is expected to have been started for a result, since receiveResult below
        // hands back its answer with the same intent.
        val vipPage = shadowOf(page).nextStartedActivityForResult
        shadowOf(driver.app).nextStartedActivity
        assertEquals(VipActivity::class.java.name, vipPage.intent.component!!.className)
        val recommended = page.findViewById<RecyclerView>(R.id.rv_bottom)
        // The recommendations must have loaded their two items first, so the final check compares
        // against a list that has already been filled.
        assertTrue(driver.runUntil { recommended.adapter!!.itemCount == 2 })
        // the VIP page stops at its first layout on a hidden plan colour, so its answer is handed back here;
        // a VIP user cannot be had: the login is saved under a hidden pref key that the next write overwrites
        shadowOf(page).receiveResult(vipPage.intent, Activity.RESULT_OK, null)
        // Even after RESULT_OK comes back, the watermark is still visible.
        assertEquals(View.VISIBLE, mark.visibility)
        // the recommendations load again from page 1 and replace the list
        assertFalse(driver.runUntil(3_000) { recommended.adapter!!.itemCount != 2 })
    }
}
