/*
 * Tests the face-swap screens: picking a portrait and its face check, the camera screen, the
 * VIP-or-ad unlock page and the result screen with its recommendations. open builds a resumed
 * FragmentActivity host and lets the lambda start the screen the way its real callers do. It then
 * takes the intent and request code that the host sent, and has the driver start the screen
 * against that host, so a result set by the screen is addressed to it. Gallery answers the
 * picker's media queries with the photos that album installs. A dead face service is simulated by
 * pointing the finevideo.baseUrl system property at a local address and restoring it in finally,
 * and a fully watched ad by AdController.rewardForTests.
 */
package com.quaronia.finevideo.facetemplate

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Facing
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.camera.FaceCameraActivity
import com.quaronia.finevideo.module.completed.CompletedActivity
import com.quaronia.finevideo.module.detail.face.FaceDetailActivity
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.making.VipOrAdUnLockPageActivity
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import unnamed.AdController
import unnamed.LocalFaceItem
import java.io.File

/** Face-swap templates: the portrait picker and its face check, the VIP-or-ad unlock page, the result screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FaceTemplateTest {
    /**
     * Logging is turned on and ShadowLog is sent to standard output, so the app's log lines appear
     * in the test output.
     */
    private val driver = AppDriver(log = true).also { org.robolectric.shadows.ShadowLog.stream = System.out }

    /** The screen that [launch] starts from a plain host activity, as its callers start it. */
    private inline fun <reified T : Activity> open(launch: (FragmentActivity) -> Unit): T {
        // setup drives the host through create, start and resume, so it is in a state where it can
        // start other activities.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        launch(host)
        // The launch lambda has to start the screen for a result; the request code is passed along
        // so that the screen's result goes back to the host under that same code.
        val next = shadowOf(host).nextStartedActivityForResult
        return driver.start(next.intent, host, next.requestCode) as T
    }

    private fun photo(name: String): File {
        val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.rgb(200, 160, 120))
        return File(driver.app.cacheDir, name).apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The phone's gallery holds [photos]. */
    private fun album(vararg photos: File) {
        // The photos are stored before the provider is built; query reads this list again on every
        // call, so the latest album call decides what the picker sees.
        Gallery.photos = photos.toList()
        // "media" is the authority that MediaStore's content URIs use, so the picker's gallery
        // queries are answered by Gallery.
        Robolectric.buildContentProvider(Gallery::class.java).create(ProviderInfo().apply { authority = "media" })
    }

    /** Opens the picker as the face detail does and taps the first photo of the album. */
    private fun pickFirstPhoto(): SelectMaterialActivity {
        val picker = open<SelectMaterialActivity> { SelectMaterialActivity.startWithOptions(it, 10, 1028, true) }
        val grid = picker.findViewById<RecyclerView>(R.id.rv_list)
        // The album's first photo sits at adapter position 1 of the grid, so the test waits for
        // that holder and taps its image view.
        assertTrue(driver.runUntil { grid.findViewHolderForAdapterPosition(1) != null })
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_image).performClick()
        return picker
    }

    /**
     * Blocks on the first emission of the DAO's flow and maps it to file paths; an empty list
     * means no face has been kept.
     */
    private fun savedFaces() = runBlocking { NiceDatabase.getDatabase().getLocalFaceDao().getAll().first().map { it.path } }

    @Test
    fun portraitFromTheAlbumPassesTheFaceCheckAndIsKept() {
        val face = photo("face.png")
        album(face)
        val picker = pickFirstPhoto()
        // The wait is longer here because the pick goes through the face check before the picker
        // finishes with RESULT_OK.
        assertTrue(driver.runUntil(10_000) { picker.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals(listOf(face.absolutePath), savedFaces())
    }

    @Test
    fun portraitIsRefusedWithoutAFaceOrWithoutTheFaceService() {
        // A .jpg file that holds only text, so no image can be decoded from it.
        val noPicture = File(driver.app.cacheDir, "note.jpg").apply { writeText("no face in here") }
        album(noPicture)
        val picker = pickFirstPhoto()
        assertTrue(driver.runUntil(10_000) { ShadowToast.getTextOfLatestToast() == "the image could not be read" })
        // When a photo is refused, the picker stays open so the user can choose another one.
        assertFalse(picker.isFinishing)

        // The original base URL is kept so that the finally block can put it back for the tests
        // that follow.
        val saved = System.getProperty("finevideo.baseUrl")
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            album(photo("face.png"))
            val offline = pickFirstPhoto()
            // the check's loading state is set only by the check, which may show and end its loading within one task
            assertTrue(driver.runUntil(10_000) { offline.viewModel.loadingState.value == false })
            assertEquals(View.GONE, offline.findViewById<View>(R.id.cl_loading).visibility)
            assertFalse(offline.isFinishing)
        } finally {
            System.setProperty("finevideo.baseUrl", saved)
        }
        // Neither the unreadable photo nor the one whose check could not reach the service was
        // saved as a face.
        assertEquals(emptyList<String>(), savedFaces())
    }

    @Test
    fun cameraScreenTurnsTheCameraAndBacksOutWithoutAPhoto() {
        val camera = open<FaceCameraActivity> { host ->
            host.startActivityForResult(Intent().setClass(host, FaceCameraActivity::class.java), 1042)
        }
        val preview = camera.findViewById<CameraView>(R.id.pv_preview)
        // The camera opens on the front lens, and the overturn button switches it to the back
        // lens.
        assertEquals(Facing.FRONT, preview.facing)
        camera.findViewById<View>(R.id.iv_overturn).performClick()
        assertEquals(Facing.BACK, preview.facing)
        camera.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(driver.runUntil { camera.isFinishing })
        // Backing out without a photo finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).resultCode)
    }

    @Test
    fun cameraScreenStaysUsableWhenTheFaceCheckOrTheCompressionFails() {
        val camera = open<FaceCameraActivity> { host ->
            host.startActivityForResult(Intent().setClass(host, FaceCameraActivity::class.java), 1042)
        }
        val loading = camera.findViewById<View>(R.id.cl_loading)
        // the picture the camera took, handed over as its listener does
        camera.viewModel.compressFile(photo("shot.png"))
        // The confirm panel appears once the compression has succeeded.
        assertTrue(driver.runUntil(10_000) { camera.findViewById<View>(R.id.cl_confirm).visibility == View.VISIBLE })

        val saved = System.getProperty("finevideo.baseUrl")
        System.setProperty("finevideo.baseUrl", "http://127.0.0.1:9/")
        try {
            camera.findViewById<View>(R.id.iv_confirm).performClick()
            // The loading view shows as soon as confirm is tapped and hides again after the check
            // fails, while the screen stays open.
            assertEquals(View.VISIBLE, loading.visibility)
            assertTrue(driver.runUntil(10_000) { loading.visibility == View.GONE })
        } finally {
            System.setProperty("finevideo.baseUrl", saved)
        }
        assertFalse(camera.isFinishing)

        // a picture that can't be decoded (which the host, unlike a device, decodes unless told not to) is refused
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        camera.findViewById<View>(R.id.iv_change).performClick()
        // 200 KB of zero bytes, which cannot be decoded as an image now that invalid data is no
        // longer accepted.
        camera.viewModel.compressFile(File(driver.app.cacheDir, "broken.jpg").apply { writeBytes(ByteArray(200 * 1024)) })
        assertTrue(driver.runUntil(10_000) { camera.viewModel.successLiveData.value == false })
        // After the failure, the camera preview is shown again so another picture can be taken.
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.cl_preview).visibility)
    }

    @Test
    fun vipOrAdPageUnlocksOnlyAfterTheWholeAd() {
        // A locked template, passed to the page through its own start helper.
        val locked = VideoDetailResponse(id = "t6", name = "Movie star", videoId = "v6", templateType = 2, videoType = 2, lockType = 2)
        val page = open<VipOrAdUnLockPageActivity> { VipOrAdUnLockPageActivity.startWithDetail(it, locked, null) }
        val watch = page.findViewById<View>(R.id.fl_btn_watch_ad)
        val notWatched = page.getString(R.string.ad_has_not_watch_finished_cannot_use)

        // Without the reward flag, the ad counts as not watched to the end, so the page refuses
        // and stays open.
        watch.performClick()
        assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == notWatched })
        assertFalse(page.isFinishing)

        // The flag is reset in finally so that later tests do not get a reward they did not set
        // up.
        AdController.rewardForTests = true
        try {
            watch.performClick()
            assertTrue(driver.runUntil { page.isFinishing })
        } finally {
            AdController.rewardForTests = false
        }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    @Test
    fun resultScreenRecommendsTemplatesThatOpenTheirDetail() {
        // The finished work is handed to the result screen as FaceMakingInfo serialized to JSON,
        // including a real photo path for its face item.
        val made = Gson().toJson(FaceMakingInfo("Hero face", "t5", 2, 0, 2, "model-t5", "project-t5", "", "", "v5", "t5", "f1",
            emptyList(), 64 to 64, listOf(LocalFaceItem(path = photo("face.png").absolutePath, time = 1L)), false))
        val result = open<CompletedActivity> { CompletedActivity.start(it, made) }
        val recommended = result.findViewById<RecyclerView>(R.id.rv_recommend)
        assertTrue(driver.runUntil { recommended.visibility == View.VISIBLE && recommended.childCount > 0 })

        recommended.getChildAt(0).performClick()
        assertTrue(driver.runUntil { driver.top<FaceDetailActivity>() != null })
        val extras = driver.top<FaceDetailActivity>()!!.intent.extras!!
        // Whatever key it is stored under, the detail page must receive exactly one ArrayList
        // extra: the ids of all the recommended templates, which must include t1.
        val ids = extras.keySet().map { extras.get(it) }.filterIsInstance<ArrayList<*>>().single()
        assertEquals(recommended.adapter!!.itemCount, ids.size)
        assertNotNull(ids.firstOrNull { it == "t1" })
    }
}

/** The phone's media store: the images of the gallery, as the picker queries them. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * The uri, selection, args and order are all ignored. Each row holds a path, a length and a
     * modification time, so the caller's projection must name three columns in that order, since
     * MatrixCursor.addRow rejects a row whose length differs from the column count.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor =
        MatrixCursor(projection).apply { photos.forEach { addRow(arrayOf(it.absolutePath, it.length(), it.lastModified())) } }
    /**
     * None of the other provider operations has any effect: they return null or 0.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * The list is kept in the companion object so that album can set it before the provider
         * instance exists.
         */
        var photos = listOf<File>()
    }
}
