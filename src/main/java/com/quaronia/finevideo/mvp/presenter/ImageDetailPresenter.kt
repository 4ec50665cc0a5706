/*
 * Serves a view implementing ImageDetailContract.View with three jobs. It requests a template's
 * detail, merges a picture with a text bitmap off the main thread and saves the result to a .png
 * path, and stores a Record with LitePal. The detail answer and the save answer both arrive
 * through onItemHttpResponse, told apart by the two request ids from ImageDetailContract.
 */
package com.quaronia.finevideo.mvp.presenter

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.Record
import com.quaronia.finevideo.ui.activity.EmojiEditActivity
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import unnamed.BitmapLoader
import unnamed.BitmapSaver
import unnamed.HttpResultCallback
import unnamed.ImageDetailContract
import unnamed.StringDecoder

/** Loads a template's detail for the editors, merges an emoji's text layer into its picture and notes the templates used. */
class ImageDetailPresenter : BasePresenter<ImageDetailContract.View>() {

    /**
     * On both paths the view gets a result with data set: null data on success is replaced by an
     * empty VideoDetailResponse, and a failure yields one too, so the view can read data without a
     * null check.
     */
    fun getTemplateDetail(templateId: String, type: Int) {
        RetrofitHelper.request(StringDecoder.decode("", ""), VideoDetailRequest(templateId, type),
            object : HttpResultCallback<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    if (result.data == null) result.data = VideoDetailResponse()
                    view?.onItemHttpResponse(ImageDetailContract.getTemplateDetailRequestId(), result)
                }
            }) { view?.onItemHttpResponse(ImageDetailContract.getTemplateDetailRequestId(), HttpResult<VideoDetailResponse>().apply { data = VideoDetailResponse() }) }
    }

    /** Draws the text snapshot over the picture at its output size and reports the saved file's path. */
    fun saveSnapshot(imagePath: String, params: EmojiEditActivity.SnapshotParams) {
        // The work runs on an io thread and reports on the main thread; view is read only at
        // report time, so a detached view receives nothing.
        Observable.fromCallable {
            // The file name is the current epoch millisecond count followed by .png, inside the
            // image save directory.
            val path = FileUtils.getImageSaveDir() + File.separator + System.currentTimeMillis() + ".png"
            // If decoding returns null, the picture is skipped and the merged image keeps a
            // transparent background instead of failing.
            val base = BitmapLoader.decode(imagePath, params.outputWidth, params.outputHeight)
            val merged = Bitmap.createBitmap(params.outputWidth, params.outputHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(merged)
            // Both bitmaps are stretched to this one rect, so a 500×500 picture and a 1000×1000
            // text layer on a 1080×1080 output both fill it exactly; aspect ratio is not kept.
            val target = Rect(0, 0, params.outputWidth, params.outputHeight)
            base?.let { canvas.drawBitmap(it, null, target, null) }
            // The text layer is drawn second so it sits on top; a null bitmap leaves only the
            // picture.
            params.bitmap?.let { canvas.drawBitmap(it, null, target, null) }
            // Yields the path when saving succeeds and an empty string when it does not; an
            // exception anywhere in the block also reaches the view as an empty path through the
            // error handler.
            if (BitmapSaver.save(merged, path)) path else ""
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path ->
                view?.onItemHttpResponse(ImageDetailContract.getSaveRequestId(), HttpResult<String>().apply { data = path })
            }, { view?.onItemHttpResponse(ImageDetailContract.getSaveRequestId(), HttpResult<String>().apply { data = "" }) })
    }

    /**
     * Fills a Record from the arguments, stamps it with the current time in milliseconds and hands
     * it to saveAsync, so the call returns before the write finishes and nothing reports the
     * outcome.
     */
    fun addRecord(
        taskCode: String, name: String?, coverUrl: String?, type: Int, url: String, templateType: Int, makeType: Int,
        extraCode: String, extraValue: Int, entryType: Int, sourceType: Int
    ) {
        val record = Record()
        record.taskCode = taskCode
        record.name = name
        record.coverUrl = coverUrl
        record.type = type
        record.url = url
        record.templateType = templateType
        record.makeType = makeType
        record.extraCode = extraCode
        record.extraValue = extraValue
        record.entryType = entryType
        record.sourceType = sourceType
        record.time = System.currentTimeMillis()
        record.saveAsync()
    }
}
