/*
 * Exercises the substitute shell, which is opened by its ARouter route. It covers the style
 * buttons on the shell's home, the preview, picking a photo, conversion over HTTP on the edit
 * screen, saving to DCIM, and the mine menu. A throwaway FragmentActivity acts as the caller. The
 * intent it asks to start is taken off the driver's list and started by the driver, so the test
 * holds the activity that results. Conversion requests go to the base URL held in a system
 * property. Tests swap that URL for an address where nothing answers, or for local ServerSockets
 * they answer by hand, and restore it in finally.
 */
package com.quaronia.finevideo.substitute

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.daltelix.qmx.R
import com.daltelix.qmx.substitute.QuMengXiuMineActivity
import com.daltelix.qmx.substitute.QuMengXiuSubstituteMainActivity
import com.daltelix.qmx.substitute.styletrans.QuMengXiuStyleTransEditActivity
import com.daltelix.qmx.substitute.styletrans.QuMengXiuStyleTransPreviewActivity
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum.*
import com.daltelix.qmx.substitute.styletrans.vm.QuMengXiuStyleTransEditVM
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.activity.CommonWebActivity
import com.quaronia.substitute.common.SubstituteSelectMaterialActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.ApiUrls
import unnamed.AppInfo
import unnamed.ChannelConfig
import java.io.File
import java.net.ServerSocket

/** The substitute shell as the ad service opens it by its route: style conversion of a photo, and its mine menu. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SubstituteShellTest {
    private val driver = AppDriver()

    @After fun closeWindows() = driver.close()

    /** The intent [this] asked to start, taken off the list so that the driver does not start it too. */
    private fun Activity.taken(): Intent = driver.take(this).intent

    /**
     * setup() brings a bare FragmentActivity up to resumed, so it can serve as the activity whose
     * start requests are taken.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun openShell(): QuMengXiuSubstituteMainActivity {
        // navigation(it) asks the host to start the routed page; that intent is then taken and
        // handed to driver.start together with the host.
        val host = host().also { ARouter.getInstance().build("/substitute/SubstituteQuMengXiuMainPage").navigation(it) }
        return driver.start(host.taken(), host) as QuMengXiuSubstituteMainActivity
    }

    /** A photo of one colour in the app's cache, as the gallery would hand it over. */
    private fun photo() = File(driver.app.cacheDir, "photo.png").apply { outputStream().use {
        // 64 by 64 pixels, all rgb(200,160,120), saved as PNG at quality 100; the
        // failed-conversion test expects this colour back when the original is shown again.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 160, 120)) }.compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** The edit screen as the preview starts it once a photo is picked. */
    private fun openEdit(file: File, style: QuMengXiuStyleTransValueEnum): QuMengXiuStyleTransEditActivity {
        // LocalFile carries the file's path, size and last-modified time, as a picked gallery item
        // would.
        val host = host().also { QuMengXiuStyleTransEditActivity.start(it, LocalFile(file.absolutePath, file.length(), file.lastModified()), style) }
        return driver.start(host.taken(), host) as QuMengXiuStyleTransEditActivity
    }

    /**
     * The result LiveData holds the shown image as Base64 without line breaks; the tests' photo is
     * one colour, so pixel (5,5) stands for the whole picture.
     */
    private fun shownColor(edit: QuMengXiuStyleTransEditActivity) =
        Base64.decode(edit.getViewModel().result.value, Base64.NO_WRAP).let { BitmapFactory.decodeByteArray(it, 0, it.size).getPixel(5, 5) }

    /** Taps the style at [position] once the list has been laid out again (the next frame after the last tap). */
    private fun tapStyle(edit: QuMengXiuStyleTransEditActivity, position: Int) {
        val list = edit.findViewById<RecyclerView>(R.id.type_recycler_view)
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Measuring at the list's current size and laying it out in place makes RecyclerView bind
        // any pending changes, so the holder at the position exists before the click.
        list.measure(exactly(list.width), exactly(list.height))
        list.layout(list.left, list.top, list.right, list.bottom)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Null when no toast has been shown since the last ShadowToast.reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun aStyleFromTheHomeConvertsAPickedPhotoThroughTheServerAndSavesItToTheGallery() {
        // Granting storage before the shell opens skips the permission dialog covered by the next
        // test. DCIM is created because the save goes into a folder beneath it.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs()
        val shell = openShell()
        // Each of these four buttons only asks for the preview; taken() removes the intent so no
        // preview opens, and each pair checks the class and the style sent under key_target.
        val buttons = listOf(R.id.origin_style_button to ORIGIN, R.id.warm_style_button to CLASSIFY_WARM,
            R.id.mononoke_style_button to CLASSIFY_MONONOKE, R.id.lavender_style_button to CLASSIFY_LAVENDER)
        for ((id, style) in buttons) {
            shell.findViewById<View>(id).performClick()
            val preview = shell.taken()
            assertEquals(QuMengXiuStyleTransPreviewActivity::class.java.name to style, preview.component!!.className to preview.getSerializableExtra("key_target"))
        }
        // The pencil button's intent is not taken, so the driver starts its preview and the flow
        // carries on.
        shell.findViewById<View>(R.id.pencil_style_button).performClick()
        assertTrue(driver.runUntil { driver.top<QuMengXiuStyleTransPreviewActivity>() != null })
        driver.top<QuMengXiuStyleTransPreviewActivity>()!!.findViewById<View>(R.id.btn_select).performClick()
        assertTrue(driver.runUntil { driver.top<SubstituteSelectMaterialActivity>() != null })
        // Robolectric routes a result only when the given intent matches the one the picker sent,
        // so this answers the picker's pick request with a file URI to the photo.
        shadowOf(driver.top<SubstituteSelectMaterialActivity>()!!).receiveResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
            Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo())))

        assertTrue(driver.runUntil { driver.top<QuMengXiuStyleTransEditActivity>() != null })
        val edit = driver.top<QuMengXiuStyleTransEditActivity>()!!
        assertTrue(driver.runUntil { edit.getViewModel().selectedPosition.value == CLASSIFY_PENCIL.ordinal })
        // For the input rgb(200,160,120), the converted pencil image shows rgb(55,95,135), which
        // is 255 minus each input channel.
        assertEquals(Color.rgb(55, 95, 135), shownColor(edit))
        assertEquals(View.GONE, edit.findViewById<View>(R.id.loading_layout).visibility)

        edit.findViewById<View>(R.id.save_button).performClick()
        assertTrue(driver.runUntil { toast() == "保存完成! 请前往相册查看" })
        // The save is expected to be the single file in its folder under DCIM and to keep the
        // converted colour.
        val saved = File(Environment.getExternalStorageDirectory(), "DCIM/DuoDuoTeXiao").listFiles()!!.single()
        assertEquals(Color.rgb(55, 95, 135), BitmapFactory.decodeFile(saved.path).getPixel(5, 5))
        // The saved file's URI is sent to the media scanner by broadcast.
        assertEquals(Uri.fromFile(saved), shadowOf(driver.app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_SCANNER_SCAN_FILE }.data)
        // Saving the same result a second time gives the already-saved toast instead of writing a
        // second file.
        edit.findViewById<View>(R.id.save_button).performClick()
        assertEquals("已保存过, 不需要重复保存~", toast())
    }

    @Test
    fun pickingAPhotoAsksForTheStoragePermissionFirst() {
        val shell = openShell()
        shell.findViewById<View>(R.id.warm_style_button).performClick()
        assertTrue(driver.runUntil { driver.top<QuMengXiuStyleTransPreviewActivity>() != null })
        val select = driver.top<QuMengXiuStyleTransPreviewActivity>()!!.findViewById<View>(R.id.btn_select)
        select.performClick()
        // Without the permission, select first shows an explanatory dialog. Its positive button
        // leads to the system permission request, which shows in driver.opened as an entry naming
        // REQUEST_PERMISSIONS, and the picker stays closed.
        assertTrue(driver.runUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(driver.runUntil { driver.opened.any { it.contains("REQUEST_PERMISSIONS") } })
        assertNull(driver.top<SubstituteSelectMaterialActivity>())

        // Once the permission is granted, the same button opens the picker directly.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        select.performClick()
        assertTrue(driver.runUntil { driver.top<SubstituteSelectMaterialActivity>() != null })
    }

    @Test
    fun aFailedConversionSaysSoAndShowsTheOriginalAgain() {
        val server = System.getProperty("finevideo.baseUrl")
        // With nothing answering, the warm conversion fails; the screen goes back to ORIGIN and
        // shows the photo's own colour.
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            val offline = openEdit(photo(), CLASSIFY_WARM)
            assertTrue(driver.runUntil { toast() == "转换失败，请尝试使用其他图片" })
            assertTrue(driver.runUntil { offline.getViewModel().selectedPosition.value == ORIGIN.ordinal })
            assertEquals(Color.rgb(200, 160, 120), shownColor(offline))
            assertEquals(View.GONE, offline.findViewById<View>(R.id.loading_layout).visibility)
        } finally {
            System.setProperty("finevideo.baseUrl", server)
        }
        // Cleared so the wait below sees a fresh toast, not the one left over from the offline
        // case.
        ShadowToast.reset()
        // A text file that is not an image fails in the same way even with the server reachable.
        val refused = openEdit(File(driver.app.cacheDir, "not-a-photo.png").apply { writeText("not a picture") }, CLASSIFY_LAVENDER)
        assertTrue(driver.runUntil { toast() == "转换失败，请尝试使用其他图片" })
        assertTrue(driver.runUntil { refused.getViewModel().selectedPosition.value == ORIGIN.ordinal })
    }

    @Test
    fun whileAConversionRunsSavingAndOtherStylesWait() {
        val edit = openEdit(photo(), ORIGIN)
        val list = edit.findViewById<RecyclerView>(R.id.type_recycler_view)
        // Waits until the list has bound a holder as far as the mononoke position, so the taps
        // below can find their holders.
        assertTrue(driver.runUntil { list.findViewHolderForAdapterPosition(CLASSIFY_MONONOKE.ordinal) != null })
        // With the original shown, saving gives the already-saved toast instead of starting a
        // save.
        edit.findViewById<View>(R.id.save_button).performClick()
        assertEquals("已保存过, 不需要重复保存~", toast())

        val server = System.getProperty("finevideo.baseUrl")
        // ServerSocket(0) takes a free port and accept is never called, so the request connects
        // and waits without a reply until use closes the socket.
        ServerSocket(0).use { silent ->
            // a server that takes the request and answers only when it goes away, so the conversion stays running
            System.setProperty("finevideo.baseUrl", "http://127.0.0.1:${silent.localPort}/")
            try {
                tapStyle(edit, CLASSIFY_WARM.ordinal)
                assertTrue(driver.runUntil { edit.getViewModel().loadingLiveData.value == true })
                assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.loading_layout).visibility)
                // Both the tap and the save come while loading is shown: the save gets the
                // converting toast at once, and the second style tap later brings the too-frequent
                // toast.
                tapStyle(edit, CLASSIFY_MONONOKE.ordinal)
                edit.findViewById<View>(R.id.save_button).performClick()
                assertEquals("正在转换中", toast())
                assertTrue(driver.runUntil { toast() == "请求太频繁啦~请稍后再试" })
            } finally {
                System.setProperty("finevideo.baseUrl", server)
            }
        }
        // Once the socket is closed the pending request ends, and loading is expected to clear.
        assertTrue(driver.runUntil { edit.getViewModel().loadingLiveData.value == false })
    }

    /** Takes the request waiting at [server] and answers it as the style service does, with [image] converted. */
    private fun answer(server: ServerSocket, image: File) = server.accept().use { socket ->
        val request = socket.getInputStream().bufferedReader()
        // Reads header lines up to the blank line, finds Content-Length case-insensitively and
        // skips that many body characters, so the request is fully read before the reply; without
        // that header the !! throws.
        var left = generateSequence { request.readLine() }.takeWhile { it.isNotEmpty() }
            .firstOrNull { it.startsWith("Content-Length:", true) }!!.substringAfter(':').trim().toLong()
        while (left > 0) left -= request.skip(left)
        val body = """{"image":"${Base64.encodeToString(image.readBytes(), Base64.NO_WRAP)}"}"""
        // Content-Length uses body.length in characters, which equals the byte count here because
        // Base64 and the JSON around it are ASCII; Connection: close tells the client nothing more
        // comes on this socket.
        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${body.length}\r\nConnection: close\r\n\r\n$body".toByteArray())
    }

    @Test
    fun aStyleTappedWhileTheLastStillRunsIsShownWhenTheLastEndsFirst() {
        val edit = openEdit(photo(), ORIGIN)
        val list = edit.findViewById<RecyclerView>(R.id.type_recycler_view)
        assertTrue(driver.runUntil { list.findViewHolderForAdapterPosition(CLASSIFY_MONONOKE.ordinal) != null })
        val server = System.getProperty("finevideo.baseUrl")
        try {
            ServerSocket(0).use { first -> ServerSocket(0).use { second ->
                System.setProperty("finevideo.baseUrl", "http://127.0.0.1:${first.localPort}/")
                tapStyle(edit, CLASSIFY_WARM.ordinal)
                assertTrue(driver.runUntil { edit.getViewModel().loadingLiveData.value == true })
                driver.runUntil(QuMengXiuStyleTransEditVM.REQUEST_INTERVAL_MS + 100L) // the next tap is no longer too soon
                // The second request goes to a second port, so the test decides the order in which
                // the two conversions are answered.
                System.setProperty("finevideo.baseUrl", "http://127.0.0.1:${second.localPort}/")
                tapStyle(edit, CLASSIFY_MONONOKE.ordinal)
                // answer blocks on accept, so the first reply is sent only after the first request
                // has arrived.
                answer(first, photo())
                driver.runUntil(1_000) // the first conversion, cancelled, ends before the second is answered
                answer(second, photo())
            } }
        } finally {
            System.setProperty("finevideo.baseUrl", server)
        }
        // Although the first conversion is answered first, the style shown is the later tap,
        // mononoke.
        assertTrue(driver.runUntil { edit.getViewModel().selectedPosition.value == CLASSIFY_MONONOKE.ordinal })
        assertTrue(driver.runUntil { edit.getViewModel().loadingLiveData.value == false })
    }

    @Test
    fun theMineMenuShowsAboutAndPrivacyAndHandsTheRestOn() {
        openShell().findViewById<View>(R.id.mine_button).performClick()
        assertTrue(driver.runUntil { driver.top<QuMengXiuMineActivity>() != null })
        val mine = driver.top<QuMengXiuMineActivity>()!!
        // Counts the starts so far, so any start caused by the entries below would show as growth.
        val before = driver.opened.size
        // the host fills the three entries; the account page is the ad SDK's (its stand-in opens nothing)
        for (id in listOf(R.id.first_item, R.id.second_item, R.id.third_item, R.id.account_item)) mine.findViewById<View>(id).performClick()
        // The wait is expected to run its 500 ms without the condition holding, showing that none
        // of these entries started anything.
        assertFalse(driver.runUntil(500) { driver.opened.size > before })

        mine.findViewById<View>(R.id.about_item).performClick()
        // About shows a dialog whose title is the app name and whose message is the version name.
        val about = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(mine.getString(R.string.app_name), about.title)
        assertEquals(AppInfo.getVersionName(), about.message)

        mine.findViewById<View>(R.id.privacy_item).performClick()
        assertTrue(driver.runUntil { driver.top<CommonWebActivity>() != null })
        val page = driver.top<CommonWebActivity>()!!.findViewById<WebView>(com.quaronia.finevideo.R.id.wb_h5)
        // The privacy page loads the agreement URL built for the current activity channel.
        assertEquals(ApiUrls.getPrivacyAgreementUrl(ChannelConfig.getCustomActivityChannel()), shadowOf(page).lastLoadedUrl)

        mine.findViewById<View>(R.id.back_button).performClick()
        // The back button finishes the mine screen itself.
        assertTrue(mine.isFinishing)
    }
}
