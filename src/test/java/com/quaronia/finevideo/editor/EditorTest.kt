package com.quaronia.finevideo.editor

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.liulishuo.okdownload.OkDownloadProvider
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.EmojiClassifyActivity
import com.quaronia.finevideo.ui.activity.EmojiEditActivity
import com.quaronia.finevideo.ui.activity.ExpressionCollectionActivity
import com.quaronia.finevideo.ui.activity.ChangeFaceActivity
import com.quaronia.finevideo.ui.activity.ImageEditActivity
import com.quaronia.finevideo.ui.activity.VideoClassifyActivity
import com.quaronia.finevideo.utils.FileUtils
import com.quaronia.finevideo.withAnswers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The emoji collection by sort, the emoji category grid with its menu, and the way into the image template editor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditorTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun toast(res: Int) = driver.runUntil(10_000) { latestToast() == driver.app.getString(res) }

    /** The text of the last toast, also of one shown with its own view. */
    private fun latestToast(): String? = ShadowToast.getTextOfLatestToast()
        ?: (ShadowToast.getLatestToast()?.view as? ViewGroup)?.let { v -> (0 until v.childCount).map { v.getChildAt(it) } }
            ?.filterIsInstance<TextView>()?.firstOrNull()?.text?.toString()

    private fun RecyclerView.tapItem(i: Int) {
        assertTrue(driver.runUntil { findViewHolderForAdapterPosition(i) != null })
        findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** Picks [option] of the menu that a tap on an emoji of [grid] opens. */
    private fun menu(grid: RecyclerView, option: Int) {
        grid.tapItem(0)
        assertTrue(driver.runUntil { shadowOf(driver.app).latestPopupWindow?.isShowing == true })
        val items = shadowOf(driver.app).latestPopupWindow.contentView as ViewGroup
        (0 until items.childCount).map { items.getChildAt(it) as TextView }
            .single { it.text == driver.app.getString(option) }.performClick()
    }

    @Test
    fun collectionShowsTheEmojisOfEachSort() {
        val page = driver.start(Intent(driver.app, ExpressionCollectionActivity::class.java))
        val tabs = page.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(driver.runUntil { tabs.tabCount == 2 })
        assertEquals(listOf("Hot", "Funny"), (0..1).map { tabs.getTabAt(it)!!.text.toString() })
        val lists = { (page as FragmentActivity).supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.rv_expression) } }
        assertTrue(driver.runUntil { lists().size == 2 && lists().all { it.childCount > 0 } })
        assertEquals(listOf(3, 1), lists().map { it.adapter!!.itemCount })

        tabs.getTabAt(1)!!.select()
        assertEquals(1, page.findViewById<ViewPager>(R.id.vp_video_list).currentItem)
        lists()[1].tapItem(0)
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "Big head" })
    }

    @Test
    fun categoryGridSavesSharesAndOpensTheEditor() {
        val page = driver.start(Intent(driver.app, EmojiClassifyActivity::class.java))
        val grid = page.findViewById<RecyclerView>(R.id.rv_emoji)
        assertTrue(driver.runUntil { grid.adapter!!.itemCount == 8 })
        // the downloader's provider, which Android starts from the manifest and Robolectric does not
        Robolectric.setupContentProvider(OkDownloadProvider::class.java)
        // free storage, which Robolectric reports as none and the downloader checks before it writes
        ShadowStatFs.registerStats("/", 100_000, 100_000, 100_000)

        menu(grid, R.string.f2_menu_save)
        assertTrue(toast(R.string.toast_export_video_success))
        val saved = File(FileUtils.getDownloadPath(), "t1.png")
        assertTrue(saved.length() > 0)

        menu(grid, R.string.f2_menu_share)
        assertTrue(toast(R.string.toast_platform_not_install))

        // the editor takes the template's id and type under hidden (empty) extra keys: they overwrite each other
        menu(grid, R.string.f2_menu_edit)
        assertTrue(driver.runUntil { driver.opened.contains("activity " + EmojiEditActivity::class.java.name) })
        assertTrue(toast(R.string.toast_template_error))
        assertTrue(driver.runUntil { driver.top<EmojiEditActivity>() == null })
    }

    @Test
    fun aSaveWhoseDownloadFailsIsReportedAsFailedThoughAnEarlierCopyStandsAtItsPath() {
        File(FileUtils.getDownloadPath(), "t1.png").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(16))
        // the category's emoji points at a file server that is down
        val dead = """{"videos":[{"videoTemplates":[{"id":"t1","name":"Fireworks","coverUrl":"http://127.0.0.1:9/files/cover/t1.png","itemType":1}]}]}"""
        withAnswers("video" to dead) {
            val page = driver.start(Intent(driver.app, EmojiClassifyActivity::class.java))
            val grid = page.findViewById<RecyclerView>(R.id.rv_emoji)
            assertTrue(driver.runUntil { grid.adapter!!.itemCount == 1 })
            Robolectric.setupContentProvider(OkDownloadProvider::class.java)
            menu(grid, R.string.f2_menu_save)
            assertTrue(toast(R.string.toast_expression_download_fail))
        }
    }

    @Test
    fun categoryListOpensThePhotoTemplateInTheImageEditor() {
        val page = driver.start(Intent(driver.app, VideoClassifyActivity::class.java).putExtra("", "c4"))
        val list = page.findViewById<RecyclerView>(R.id.video_list)
        list.tapItem(0)
        assertTrue(driver.runUntil { driver.opened.contains("activity " + ImageEditActivity::class.java.name) })
        // like the emoji editor, it takes the template's id and type under hidden (empty) extra keys
        assertTrue(toast(R.string.toast_template_error))
        assertTrue(driver.runUntil { driver.top<ImageEditActivity>() == null })
    }

    @Test
    fun theFaceCutterShowsNoLoadingWhileItHasNoImage() {
        // the face cutter's image is named by a hidden extra: without one no image loads and the button does nothing
        val cutter = driver.start(Intent(driver.app, ChangeFaceActivity::class.java))
        driver.runUntil(500)
        cutter.findViewById<View>(R.id.btn_select_pic).performClick()
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing })
    }
}
