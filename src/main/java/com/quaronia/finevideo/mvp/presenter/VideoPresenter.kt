/*
 * Sends list requests whose answers all pass through deliver. deliver hands a reply with code 0
 * and data to showResult under the caller's code and turns every other reply into failed. Request
 * errors also end in failed. failed reaches the view only when the view also implements
 * PresenterView; for any other view a failure shows nothing.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoCategoryResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback
import unnamed.PresenterView
import unnamed.ResultCodes
import unnamed.StringDecoder

/** Loads template lists for the list pages: a classify's list (1200), a list by its id (1600), a classify's videos (1200). */
class VideoPresenter : BasePresenter<ResultCodes.VideoView2>() {

    fun loadVideoList(page: Int, pageSize: Int, classifyId: String) {
        // Page and page size go to the request's constructor, and the classify id is set on top.
        requestList(VideoListRequest(page, pageSize).apply { classify = classifyId }, ResultCodes.code1200)
    }

    /**
     * Callers that pass a code, such as loadVideoList with 1200, reuse this request under their
     * own tag.
     */
    fun requestList(request: VideoListRequest, code: Int = ResultCodes.code1600) {
        RetrofitHelper.request(StringDecoder.decode("", ""), request,
            object : HttpResultCallback<HttpResult<VideoCategoryResponse>>() {
                override fun onSuccess(result: HttpResult<VideoCategoryResponse>) = deliver(code, result)
            }) { failed(it.message) }
    }

    fun loadVideos(request: VideoListRequest) {
        RetrofitHelper.request(StringDecoder.decode("", ""), request,
            object : HttpResultCallback<HttpResult<VideoListResponse>>() {
                override fun onSuccess(result: HttpResult<VideoListResponse>) = deliver(ResultCodes.code1200, result)
            }) { failed(it.message) }
    }

    private fun deliver(code: Int, result: HttpResult<*>) {
        if (result.code == 0 && result.data != null) view?.showResult(code, result) else failed(result.message)
    }

    private fun failed(message: String?) {
        (view as? PresenterView)?.onLoadFailed(message ?: "")
    }
}
