/*
 * Opens the system image picker once on first creation, copies the chosen image into a timestamped
 * cache file and finishes. RESULT_OK with a LocalFile is set only when the copy succeeded and the
 * file is not empty; in every other case the caller gets the default result. start launches it
 * with the same request code that is used internally.
 */
package com.quaronia.substitute.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import java.io.File

/** Picks a picture from the gallery, copies it into the cache and hands it back as a LocalFile under "localFile". */
class SubstituteSelectMaterialActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_PICK = 1

        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, SubstituteSelectMaterialActivity::class.java), REQUEST_PICK)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so an activity recreated while the picker is open does not
        // launch a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK)
        }
    }

    /**
     * requestCode is not checked, so any returning result ends this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            val file = File(cacheDir, "material_${System.currentTimeMillis()}.jpg")
            // runCatching also turns a null input stream (thrown by the !!) or a failed copy into
            // false; a partly written file stays in the cache.
            val copied = runCatching { contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } } }.isSuccess
            // A zero-length copy counts as a failure, so no result is set.
            if (copied && file.length() > 0) {
                setResult(RESULT_OK, Intent().putExtra("localFile", LocalFile(file.absolutePath, file.length(), file.lastModified())))
            }
        }
        // Finishes in every case; without setResult the caller sees a cancelled result.
        finish()
    }
}
