/*
 * Loads recommended videos for a given id through RetrofitHelper. It posts the response's data
 * into a private UnPeekLiveData that the UI observes through the read-only recommendData.
 */
package com.quaronia.finevideo.module.fuseface.vm

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.HttpResultCallback
import unnamed.StringDecoder

class FuseFaceResultVM : ViewModel() {

    private val recommendLiveData = UnPeekLiveData<RecommendVideoResponse>()
    var videoId: String? = null
    fun loadRecommendVideos(videoId : String) {
        // The first two VideoListRequest arguments are fixed, so each call differs only by id. The
        // trailing lambda is empty, so a failed request posts nothing and leaves no trace.
        RetrofitHelper.request(StringDecoder.decode("", ""),
            VideoListRequest(1, 10, videoId),
            object : HttpResultCallback<HttpResult<RecommendVideoResponse>>() {
                override fun onSuccess(result: HttpResult<RecommendVideoResponse>) {
                    val detail = result.data
                    recommendLiveData.postValue(detail)
                }
            }){
        }
    }

    val recommendData: ProtectedUnPeekLiveData<RecommendVideoResponse>
        get() = recommendLiveData

}
