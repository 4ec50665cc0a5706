/*
 * Fetches one video's detail through RetrofitHelper and hands it to the UI. loadVideoDetail skips
 * empty ids, sends a VideoDetailRequest and posts the response's data into a private
 * UnPeekLiveData. The UI reads that data through the read-only videoDetailData view.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.content.Intent

import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2

class FuseFaceDetailActivityVM :ViewModel(){

    private val detailLiveData = UnPeekLiveData<VideoDetailResponse>()

    fun loadVideoDetail(videoId: String?) {
        // An id that StringUtils2 reports empty sends no request; the assertion below throws if a
        // null id gets past this check.
        if (StringUtils2.isEmpty(videoId)) {
            return
        }
        RetrofitHelper.request(StringDecoder.decode("", ""),
            VideoDetailRequest(videoId!!, 1),
            object : HttpResultCallback<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    val detail = result.data
                    detailLiveData.postValue(detail)
                }

            }){
            // Failures only print the stack trace, so observers get no value and no error state.
            it.printStackTrace()
        }
    }

    fun checkIntent(it: Intent) {

    }

    val videoDetailData: ProtectedUnPeekLiveData<VideoDetailResponse>
        get() = detailLiveData

}
