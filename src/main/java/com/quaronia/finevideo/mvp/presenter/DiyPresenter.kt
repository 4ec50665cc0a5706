/*
 * Two loads report to whatever view is attached. load attaches a VideoView2 and tracks isLoading,
 * while requestVideoList sends the request it is given and reports to the view only if that view
 * is an ApiResultListener.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.DiySortResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpContract
import unnamed.HttpResultCallback
import unnamed.ResultCodes
import unnamed.StringDecoder

/** Loads the emoji sorts (1003, to a VideoView2) and the emojis of one sort (1006, to an ApiResultListener). */
class DiyPresenter : BasePresenter<Any>() {

    /**
     * True from the start of load until its answer or failure arrives; only this class sets it, so
     * callers can check it before calling load again.
     */
    var isLoading = false
        private set

    private var sortId: String? = null

    /**
     * Exposes the base class's isViewAttached check to callers outside the presenter.
     */
    fun isAttached() = isViewAttached()

    fun setSortId(id: String?) {
        sortId = id
    }

    /**
     * Attaches the view first, because the answer goes to whichever view is attached when it
     * arrives.
     */
    fun load(view: ResultCodes.VideoView2) {
        attachView(view)
        isLoading = true
        // The trailing block also clears isLoading, so a failed call does not leave it stuck at
        // true.
        RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
            object : HttpResultCallback<HttpResult<DiySortResponse>>() {
                override fun onSuccess(result: HttpResult<DiySortResponse>) {
                    isLoading = false
                    // Only code 0 with data reaches the view; any other answer is dropped without
                    // notice, though isLoading has already been cleared.
                    if (result.code == 0 && result.data != null) (this@DiyPresenter.view as? ResultCodes.VideoView2)?.showResult(1003, result)
                }
            }) { isLoading = false }
    }

    fun requestVideoList(request: VideoListRequest) {
        RetrofitHelper.request(StringDecoder.decode("", ""), request,
            object : HttpResultCallback<HttpResult<VideoListResponse>>() {
                override fun onSuccess(result: HttpResult<VideoListResponse>) {
                    // Unlike load, this method attaches no view, so one must already be attached,
                    // and it must be an ApiResultListener or the answer is ignored.
                    val listener = view as? HttpContract.ApiResultListener ?: return
                    // A non-zero code or missing data goes to onError with the server message, or
                    // an empty string when that message is null.
                    if (result.code == 0 && result.data != null) listener.onResult(1006, result) else listener.onError(result.message ?: "")
                }
            }) { (view as? HttpContract.ApiResultListener)?.onError(it.message ?: "") }
    }
}
