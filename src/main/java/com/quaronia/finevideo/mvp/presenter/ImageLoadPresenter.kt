/*
 * loadImages runs queryFolders on an io thread through RxJava and passes the resulting list to the
 * attached ResultCallback on the main thread. An error is only printed, so in that case the view
 * hears nothing.
 */
package com.quaronia.finevideo.mvp.presenter

import android.provider.MediaStore
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.R
import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.LocalFolder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.CoroutineConstants

/**
 * Reads the pictures on the device, newest first, into folders: all pictures first, then one per album.
 * With a camera entry the first folder starts with a LocalFile of type 2. The folders reach the view as result 1.
 */
class ImageLoadPresenter : BasePresenter<CoroutineConstants.ResultCallback>() {

    fun loadImages(withCamera: Boolean) {
        Observable.fromCallable { queryFolders(withCamera) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ folders -> view?.onResult(1, folders) }, { it.printStackTrace() })
    }

    /**
     * Builds the list in one MediaStore pass: each file goes into the all-pictures folder and into
     * its album folder, looked up by album name.
     */
    private fun queryFolders(withCamera: Boolean): ArrayList<LocalFolder> {
        val app = AppContext.getInstance()
        val all = LocalFolder(app.getString(R.string.h14_all_pictures))
        val folders = arrayListOf(all)
        // Added before any picture, so the camera entry is index 0 of the first folder; its path
        // stays empty.
        if (withCamera) all.localFiles.add(LocalFile().apply { type = 2 })
        val projection = arrayOf(
            MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        )
        // A null cursor skips the loop, leaving only the all-pictures folder, plus the camera
        // entry if one was asked for.
        app.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC"
        )?.use { cursor ->
            val byName = LinkedHashMap<String, LocalFolder>()
            while (cursor.moveToNext()) {
                // Rows with no path, or whose file no longer exists, are skipped.
                val path = cursor.getString(0) ?: continue
                if (!File(path).exists()) continue
                // DATE_MODIFIED is in seconds and is converted to milliseconds, so 1,600 becomes
                // 1,600,000.
                val file = LocalFile(path, cursor.getLong(1), cursor.getLong(2) * 1000)
                // A null album name becomes empty, so all such pictures share one folder with an
                // empty name.
                val name = cursor.getString(3) ?: ""
                // The first picture seen in an album is its newest, by the sort order, and becomes
                // its cover. LinkedHashMap keeps albums in first-seen order, so the album holding
                // the newest picture comes first.
                val folder = byName.getOrPut(name) { LocalFolder(name).apply { cover = path } }
                folder.localFiles.add(file)
                // The all-pictures cover is set once, to the newest picture overall.
                if (all.cover.isEmpty()) all.cover = path
                all.localFiles.add(file)
            }
            folders.addAll(byName.values)
        }
        return folders
    }
}
