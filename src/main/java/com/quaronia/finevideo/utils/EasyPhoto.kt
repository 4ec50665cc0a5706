package com.quaronia.finevideo.utils

import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

/** Picks a picture with the system picker and hands it on as a file copied into the cache folder. */
class EasyPhoto {
    private var callback: ((File) -> Unit)? = null
    private var crop = false

    fun setCallback(callback: (File) -> Unit) = apply { this.callback = callback }

    fun openAlbum(activity: ComponentActivity) {
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(
            "EasyPhoto${System.nanoTime()}", ActivityResultContracts.GetContent()
        ) { uri ->
            launcher?.unregister()
            if (uri == null) return@register
            val file = File(activity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
            callback?.invoke(file)
        }
        launcher.launch("image/*")
    }

    fun pickPhoto(activity: ComponentActivity) = openAlbum(activity)

    fun setCrop(crop: Boolean) = apply { this.crop = crop }

    /** Takes a photo with the camera app and hands it on as a file in the cache folder. */
    fun takePhoto(activity: ComponentActivity) {
        var launcher: ActivityResultLauncher<Void?>? = null
        launcher = activity.activityResultRegistry.register(
            "EasyPhoto${System.nanoTime()}", ActivityResultContracts.TakePicturePreview()
        ) { bitmap ->
            launcher?.unregister()
            if (bitmap == null) return@register
            val file = File(activity.cacheDir, "photo_${System.currentTimeMillis()}.jpg")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
            callback?.invoke(file)
        }
        launcher.launch(null)
    }
}
