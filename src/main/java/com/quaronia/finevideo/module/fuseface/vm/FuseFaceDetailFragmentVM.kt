/*
 * Runs two network actions for a video detail screen: loading a video's detail and sending a
 * collect request with a status chosen by the caller. Each call sends one request through
 * RetrofitHelper. On success it posts into private LiveData that the UI reads through
 * videoDetailData and collectState. Failures only print the stack trace and post nothing. Detail
 * uses UnPeekLiveData, while collect results use plain MutableLiveData, which replays its last
 * value to any newly attached observer.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2

class FuseFaceDetailFragmentVM :ViewModel(){

    private val detailLiveData = UnPeekLiveData<VideoDetailResponse>()

    // 收藏动作结果
    private val collectResult = MutableLiveData<Boolean>()

    fun collectVideo(videoId: String, status: Int) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(videoId, status),
            object : HttpResultCallback<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    // 这里简单标记为成功
                    collectResult.postValue(true)
                }
            }){
            it.printStackTrace()
        }
    }


    fun loadVideoDetail(videoId: String?) {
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
            it.printStackTrace()
        }
    }

    fun restoreState(savedInstanceState: Bundle?) {

    }

    val videoDetailData: ProtectedUnPeekLiveData<VideoDetailResponse>
        get() = detailLiveData

    val collectState: LiveData<Boolean>
        get() = collectResult

}
