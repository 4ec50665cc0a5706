package com.quaronia.finevideo.aieffect

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaronia.finevideo.AppDriver
import com.quaronia.finevideo.R
import com.quaronia.finevideo.ui.activity.SelectMaterialActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The phone's photo library as MediaStore answers it: the files put there by [putPhoto], in that order. */
class TestGallery : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply { photos.forEach { addRow(arrayOf<Any>(it.path, it.length(), it.lastModified() / 1000)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        val photos = mutableListOf<File>()
        var app: Any? = null
    }
}

/** Puts a photo in the library: a small PNG, or [bytes] as they are. */
fun AppDriver.putPhoto(name: String, bytes: ByteArray? = null): File {
    if (TestGallery.app !== app) {
        TestGallery.app = app
        TestGallery.photos.clear()
        Robolectric.setupContentProvider(TestGallery::class.java, "media")
    }
    val file = File(app.filesDir, name)
    if (bytes != null) file.writeBytes(bytes) else {
        val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, 0x305070 + x * 512 + y * 2)
        ImageIO.write(image, "png", file)
    }
    TestGallery.photos.add(file)
    return file
}

/** Starts the screen that [call] asks for from a plain caller activity, as its callers' start(...) builds the Intent. */
fun AppDriver.startVia(call: (Activity) -> Unit): Activity {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    call(caller)
    return start(take(caller).intent)
}

/** The activity the app asked for last and that is not started yet. */
fun AppDriver.asked(): Intent? = shadowOf(app).peekNextStartedActivity()

/** Taps the [index]th photo of the open material picker (row 0 is the camera). */
fun AppDriver.tapPhoto(index: Int) {
    val list = top<SelectMaterialActivity>()!!.findViewById<RecyclerView>(R.id.rv_list)
    assertTrue(runUntil { list.findViewHolderForAdapterPosition(index + 1) != null })
    list.findViewHolderForAdapterPosition(index + 1)!!.itemView.findViewById<View>(R.id.iv_image).performClick()
}
