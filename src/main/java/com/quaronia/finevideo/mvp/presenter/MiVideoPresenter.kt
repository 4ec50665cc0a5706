/*
 * Four operations share two outlets: deliver sends an answer to onResult, and failed calls
 * onFinishLoad, both only when the attached view is a LoadStateListener. The three server calls
 * use their path as the tag, while download runs an OkHttp call on an io thread and reports on the
 * main thread.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.UserVideoRequest
import com.quaronia.finevideo.http.bean.VideoDownLoadRequest
import com.quaronia.finevideo.http.bean.VideoDownResponse
import com.quaronia.finevideo.http.bean.VideosByDataResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.HttpResultCallback
import unnamed.PresenterContract
import unnamed.StringDecoder

/** The user's videos on the server: list, download address, file download and delete; each answer goes to the view tagged with its path. */
class MiVideoPresenter : BasePresenter<Any>() {

    /**
     * Request body for deleteVideo that adds the video id to the base request data.
     */
    private class VideoDeleteRequest(val videoId: String) : BaseRequestData()

    /**
     * Does nothing when no view is attached or the view has another type.
     */
    private fun deliver(tag: String, result: IHttpResult<*>) {
        (view as? PresenterContract.LoadStateListener)?.onResult(tag, result)
    }

    /**
     * Reports only that the tagged call ended, with no result or error detail.
     */
    private fun failed(tag: String) {
        (view as? PresenterContract.LoadStateListener)?.onFinishLoad(tag)
    }

    fun fetchVideos(request: UserVideoRequest) {
        val path = StringDecoder.decode("", "")
        // Every answer the server sends is delivered whatever its code; only a failed call goes to
        // failed.
        RetrofitHelper.request(path, request, object : HttpResultCallback<HttpResult<VideosByDataResponse>>() {
            override fun onSuccess(result: HttpResult<VideosByDataResponse>) = deliver(path, result)
        }, { failed(path) })
    }

    fun requestDownload(request: VideoDownLoadRequest) {
        val path = StringDecoder.decode("", "")
        RetrofitHelper.request(path, request, object : HttpResultCallback<HttpResult<VideoDownResponse>>() {
            override fun onSuccess(result: HttpResult<VideoDownResponse>) = deliver(path, result)
        }, { failed(path) })
    }

    fun deleteVideo(id: String) {
        val path = StringDecoder.decode("", "")
        RetrofitHelper.request(path, VideoDeleteRequest(id), object : HttpResultCallback<HttpResult<Any>>() {
            override fun onSuccess(result: HttpResult<Any>) = deliver(path, result)
        }, { failed(path) })
    }

    /**
     * Creates dir if needed and writes the whole response body to fileName inside it. Success
     * delivers an empty HttpResult whose code is 0 and data null, since nothing else is returned.
     */
    fun download(url: String, dir: File, fileName: String) {
        val tag = StringDecoder.decode("", "")
        Observable.fromCallable {
            dir.mkdirs()
            // Builds a new OkHttpClient for each call; a status outside 200-299 becomes an
            // IOException, which reaches failed just like a network error.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code)
                // use closes both streams, and an existing file with that name is overwritten.
                File(dir, fileName).outputStream().use { response.body!!.byteStream().copyTo(it) }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ deliver(tag, HttpResult<Any>()) }, { failed(tag) })
    }
}
