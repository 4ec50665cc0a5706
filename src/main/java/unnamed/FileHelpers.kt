/*
 * File, image and permission helpers in several stateless objects. They compute a file's MD5,
 * compress with Luban, parse an image-layer config from JSON, launch the camera into a new file,
 * pick media read permissions by API level, and request permissions through the Activity Result
 * API. A permission request registers a one-off launcher and reports the granted or denied
 * permissions through callbacks.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.quaronia.finevideo.mvp.model.bean.ImageConfigJson
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

object FileMd5 {
    /**
     * A null result from FileUtils becomes an empty string.
     */
    fun calculate(file: File?): String = FileUtils.getFileMD5ToString(file) ?: ""
    fun getFileMd5(file: File?): String = calculate(file)
}

object FileCompressor {
    fun compress(context: Context, path: String, listener: OnCompressListener) {
        // Luban runs the compression asynchronously; results arrive only through the listener.
        Luban.with(context).load(path).setCompressListener(listener).launch()
    }
}

object ImageConfigUtils {
    /**
     * Any read or parse failure, including a missing file, returns null instead of throwing.
     */
    fun parseConfig(path: String): ImageConfigJson? = try {
        Gson().fromJson(File(path).readText(), ImageConfigJson::class.java)
    } catch (e: Exception) {
        null
    }

    /**
     * Sorts the list in place by ascending zIndex. sortBy is stable, so layers with the same index
     * keep their order.
     */
    fun sortLayers(layers: MutableList<ImageConfigJson.LayersBean>) = layers.sortBy { it.zIndex }
}

object CameraLauncher {
    fun newCameraFile(): File? {
        // Uses app-specific external storage, or internal files when external storage is
        // unavailable. The millisecond timestamp gives each call a new name.
        val dir = Utils.getApp().getExternalFilesDir(null) ?: Utils.getApp().filesDir
        return File(dir, "camera_${System.currentTimeMillis()}.jpg")
    }

    fun startCamera(activity: Activity, file: File, requestCode: Int) {
        // The flag grants the camera app write access to the output URI.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(file))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }
}

object PermissionGroups {
    /**
     * The list depends only on the API level: API 33 and above get the separate image and video
     * permissions, and older systems get the single storage permission.
     */
    fun permissionsFor(group: String?): List<String> =
        if (Build.VERSION.SDK_INT >= 33) listOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
        else listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}

object PermissionHelper {
    /**
     * Returns the object itself.
     */
    val Default get() = this

    fun hasPermission(list: List<String>): Boolean =
        list.all { ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED }

    fun request(
        activity: Activity,
        list: List<String>,
        permissionIntroduce: String?,
        onAllGranted: () -> Unit,
        onDenied: (List<String>) -> Unit,
        disabledReasonDialogIfNeeded: Boolean = false
    ) {
        // If everything is already granted, succeed at once without showing a system dialog.
        if (hasPermission(list)) {
            onAllGranted()
            return
        }
        val host = activity as? ComponentActivity
        // Without a ComponentActivity there is no registry to ask through, so every requested
        // permission is reported as denied.
        if (host == null) {
            onDenied(list)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        // Registering directly with the registry, rather than through registerForActivityResult,
        // also works after the activity has started. The nanoTime key keeps overlapping requests
        // apart, and the callback unregisters the launcher once the result arrives.
        launcher = host.activityResultRegistry.register(
            "permission_" + System.nanoTime(), ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // A permission that is refused or missing from the result counts as denied. For
            // example, images granted and video refused gives onDenied([video]).
            val denied = list.filter { result[it] != true }
            if (denied.isEmpty()) onAllGranted() else onDenied(denied)
        }
        launcher.launch(list.toTypedArray())
    }

    /**
     * Same as request.
     */
    fun requestPermission(
        activity: Activity, list: List<String>, permissionIntroduce: String?, onAllGranted: () -> Unit,
        onDenied: (List<String>) -> Unit, disabledReasonDialogIfNeeded: Boolean = false
    ) = request(activity, list, permissionIntroduce, onAllGranted, onDenied, disabledReasonDialogIfNeeded)

    fun requestPermissions(
        activity: Activity, list: List<String>, permissionIntroduce: String?, onAllGranted: () -> Unit,
        onDenied: (List<String>) -> Unit, disabledReasonDialogIfNeeded: Boolean = false
    ) = request(activity, list, permissionIntroduce, onAllGranted, onDenied, disabledReasonDialogIfNeeded)
}
