/*
 * Builds the gallery's folder list from MediaStore on the IO dispatcher and checks a picked image,
 * which for most source types means sending it for face detection and recording it in a local face
 * history capped at five rows. refresh publishes through folders. isMaterialValid sets
 * loadingState with setValue, which LiveData allows only on the main thread, so it must be called
 * from a main-thread coroutine. busy and loadingState stay true until the check ends, and
 * resetState clears both.
 */
package com.quaronia.finevideo.vm

import android.provider.MediaStore
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LocalFaceItem
import unnamed.StringDecoder
import unnamed.VideoEffectTracker

/** Loads the phone's photos by folder and checks a chosen photo (a face for face templates) before it is handed back. */
class SelectMaterialVM : ViewModel() {

    var sourceType = 0
    var allowCamera = true
    var initialPath: String? = null
    val templateType get() = sourceType
    /**
     * Read from VideoEffectTracker on every access rather than kept in this object.
     */
    val templateId get() = VideoEffectTracker.currentInfo()?.templateId

    private val _folders = MutableLiveData<ArrayList<LocalFolder>>()
    val folders: LiveData<ArrayList<LocalFolder>> get() = _folders
    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = _loadingState
    private val _selectedPath = MutableLiveData<String>()
    val selectedPath: LiveData<String> get() = _selectedPath

    /**
     * True only while isMaterialValid is running its face check; isBusy exposes it.
     */
    private var busy = false

    fun isBusy() = busy

    fun refresh() = viewModelScope.launch(Dispatchers.IO) {
        // The aggregate folder that gets every image; it is placed first in the posted list, ahead
        // of the per-directory folders.
        val all = LocalFolder(StringDecoder.decode("", ""))
        val byFolder = LinkedHashMap<String, LocalFolder>()
        // The cursor reads these columns by index 0, 1 and 2, so their order here must not change.
        val columns = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED)
        // Rows come newest first, so every folder's list is also newest first; a null cursor
        // leaves only an empty aggregate folder to post.
        AppContext.getInstance().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows whose DATA path is null are skipped entirely.
                val path = cursor.getString(0) ?: continue
                val file = LocalFile(path, cursor.getLong(1), cursor.getLong(2))
                all.localFiles.add(file)
                // Grouping is by the parent directory's name alone, so same-named directories on
                // different paths share one folder, and a path with no parent goes under the empty
                // name.
                val name = File(path).parentFile?.name.orEmpty()
                byFolder.getOrPut(name) { LocalFolder(name) }.localFiles.add(file)
            }
        }
        // postValue because this runs on the IO dispatcher; the LinkedHashMap keeps folders in the
        // order their newest image was met.
        _folders.postValue(arrayListOf(all).apply { addAll(byFolder.values) })
    }

    suspend fun isMaterialValid(file: LocalFile): Boolean {
        // A missing file fails at once, before busy or loadingState change.
        if (!File(file.path).exists()) return false
        // Source types 12 and 13 are accepted without face detection.
        if (sourceType == 12 || sourceType == 13) return true
        busy = true
        _loadingState.value = true
        try {
            return withContext(Dispatchers.IO) {
                // The whole file is read into memory and encoded as a single Base64 line.
                val base64 = Base64.encodeToString(File(file.path).readBytes(), Base64.NO_WRAP)
                val response = TCNetHelper.detectFace(base64).response
                val error = response.error
                when {
                    // The service's error message goes to selectedPath for observers, and the
                    // image is rejected.
                    error != null -> {
                        _selectedPath.postValue(error.message)
                        false
                    }
                    // A null or empty face list rejects the image without posting anything.
                    response.faceInfos.isNullOrEmpty() -> false
                    else -> {
                        val dao = NiceDatabase.getDatabase().getLocalFaceDao()
                        dao.insert(LocalFaceItem(path = file.path, time = System.currentTimeMillis()))
                        val count = dao.count()
                        // Keeps at most five rows: with count 7 this deletes the last two entries
                        // of the first list getAll emits, and which rows those are depends on that
                        // list's order.
                        if (count > 5) dao.delete(dao.getAll().first().takeLast(count - 5))
                        true
                    }
                }
            }
        } catch (e: java.io.IOException) {
            return false
        } finally {
            // Runs on success, rejection and exception alike, so the loading indicator is always
            // cleared once the check ends.
            busy = false
            _loadingState.value = false
        }
    }

    /**
     * Lets a caller clear the busy flag and loading indicator when it abandons a check.
     */
    fun resetState() {
        busy = false
        _loadingState.value = false
    }
}
