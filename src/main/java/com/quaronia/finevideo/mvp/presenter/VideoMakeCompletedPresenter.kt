/*
 * Runs three requests for the result page and copies a finished file into the album. Each
 * request's reply goes through deliver and each request error through failed, so the view gets
 * onHttpResult with a numeric code or onHttpError, followed by onRefreshFinished. The daily notice
 * reply is the exception: it is checked inline and does not call onRefreshFinished. Export and
 * save share copyToAlbum, which copies on an I/O thread and calls back on the main thread with the
 * copy's path or null.
 */
package com.quaronia.finevideo.mvp.presenter

import android.content.Intent
import android.net.Uri
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CompletedNotifyResponse
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.SaveGroupRequest
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.VideoMakeCompletedContract

/** The result pages' requests (recommendations 7, completion notice 8, daily task 9) and saving a made work to the album. */
class VideoMakeCompletedPresenter : BasePresenter<VideoMakeCompletedContract.View>() {

    /** What to export; the export hands it back with [data] set to the album copy's path. */
    class ExportParams<T> {
        var filePath: String? = null
        var actionType = 0
        var groupShare = false
        var width = 0
        var maxWidth = 0
        var waterMark = false
        var data: T? = null
        var resolution = 0

        /**
         * Each setter returns this same object, so a caller can chain them. data and resolution
         * have no setter because exportVideo fills them.
         */
        fun filePath(path: String?) = apply { filePath = path }
        fun actionType(type: Int) = apply { actionType = type }
        fun groupShare(share: Boolean) = apply { groupShare = share }
        fun width(value: Int) = apply { width = value }
        fun maxWidth(value: Int) = apply { maxWidth = value }
        fun waterMark(show: Boolean) = apply { waterMark = show }
    }

    fun getRecommendVideos(request: VideoListRequest) {
        RetrofitHelper.request(StringDecoder.decode("", ""), request,
            object : HttpResultCallback<HttpResult<RecommendVideoResponse>>() {
                override fun onSuccess(result: HttpResult<RecommendVideoResponse>) = deliver(7, result)
            }) { failed(it) }
    }

    fun requestCompletedNotify(templateId: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), SaveGroupRequest(templateId),
            object : HttpResultCallback<HttpResult<CompletedNotifyResponse>>() {
                override fun onSuccess(result: HttpResult<CompletedNotifyResponse>) = deliver(8, result)
            }) { failed(it) }
    }

    fun requestDailyNotice(key: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), GetConfigRequest(key),
            object : HttpResultCallback<HttpResult<Any>>() {
                override fun onSuccess(result: HttpResult<Any>) {
                    // Unlike deliver, a code of 0 is enough here, so a reply without data still
                    // counts. onRefreshFinished is not called on either branch.
                    if (result.code == 0) view?.onHttpResult(9, result) else view?.onHttpError(result.message ?: "")
                }
            }) { failed(it) }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> exportVideo(params: ExportParams<T>, callback: (ExportParams<T>) -> Unit) {
        // The callback receives the same params object, now holding the album copy's path in data
        // and the capped width in resolution.
        copyToAlbum(params.filePath) { path ->
            if (path != null) {
                params.data = path as T
                // The exported resolution is the smaller of the two widths: width 1080 with
                // maxWidth 720 gives 720.
                params.resolution = minOf(params.width, params.maxWidth)
                callback(params)
            } else {
                // A failed copy is reported with an empty message, and callback is not called.
                view?.onHttpError("")
            }
        }
    }

    fun saveVideo(path: String?, callback: (Long?) -> Unit) {
        // callback receives the copy's size in bytes, or null when the copy failed.
        copyToAlbum(path) { saved -> callback(saved?.let { File(it).length() }) }
    }

    private fun copyToAlbum(source: String?, done: (String?) -> Unit) {
        // The copy runs inside a callable so it can move to an I/O thread. A failed copy yields an
        // empty string instead of null, and the subscriber turns it back into null; a thrown error
        // also ends in done(null).
        Observable.fromCallable {
            val file = File(source ?: "")
            // Names the copy after the current time in milliseconds and keeps the source's
            // extension: clip.mp4 copied at 123 becomes <album dir>/123.mp4.
            val target = FileUtils.getAlbumDir() + File.separator + System.currentTimeMillis() + "." + file.extension
            if (file.exists() && FileUtils.copyFile(file, target)) {
                // The media scanner broadcast asks the system to index the new file so it shows up
                // in the gallery.
                AppContext.getInstance().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(target))))
                target
            } else ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ done(it.ifEmpty { null }) }, { done(null) })
    }

    private fun deliver(code: Int, result: HttpResult<*>) {
        // A reply counts as success only with code 0 and data present. Otherwise its message, or
        // an empty text, goes to onHttpError.
        if (result.code == 0 && result.data != null) view?.onHttpResult(code, result)
        else view?.onHttpError(result.message ?: "")
        // Runs on both branches, so the view ends its refresh state whatever the outcome.
        view?.onRefreshFinished()
    }

    private fun failed(error: Throwable) {
        view?.onHttpError(error.message ?: "")
        view?.onRefreshFinished()
    }
}
