/*
 * Fetches paged video templates, or one material list, from the server and publishes the results
 * through LiveData. launchFetch picks the path from materialMode. fetchVideos either resets page
 * or keeps it, refills the videos cache, and posts each batch to refreshVideos on page 1 and to
 * loadMoreVideos otherwise. restoreFromBundle sets classify and the mode, so it must run before
 * the first fetch.
 */
package com.quaronia.finevideo.module.main.template.vm

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.NewMaterialList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.HttpResultCallback
import unnamed.xh4

class PhotoShowListVM : ViewModel(), BaseQuickAdapter.RequestLoadMoreListener {
    private val _loadMoreEnd = UnPeekLiveData<Boolean>()
    val loadMoreEnd: ProtectedUnPeekLiveData<Boolean> get() = _loadMoreEnd
    /**
     * Posted true once any successful response is handled, even an empty one, and false on
     * failure, so it reports the outcome rather than progress.
     */
    private val _loading = UnPeekLiveData<Boolean>()
    val loading: ProtectedUnPeekLiveData<Boolean> get() = _loading
    private val _refreshVideos = UnPeekLiveData<List<VideoItem>>()
    val refreshVideos: ProtectedUnPeekLiveData<List<VideoItem>> get() = _refreshVideos
    private val _loadMoreVideos = UnPeekLiveData<List<VideoItem>>()
    val loadMoreVideos: ProtectedUnPeekLiveData<List<VideoItem>> get() = _loadMoreVideos
    private val _errorMessage = UnPeekLiveData<String>()
    val errorMessage: ProtectedUnPeekLiveData<String> get() = _errorMessage
    private val _materials = MutableLiveData<List<NewMaterialList>>()
    val materials: LiveData<List<NewMaterialList>> get() = _materials
    var tabId = ""
    private var classify = ""
    /**
     * One-based page index: a refresh resets it to 1 and onLoadMoreRequested advances it.
     */
    var page = 1
    var materialMode = false
    val videos: ArrayList<VideoItem> = ArrayList()


    fun launchFetch(refresh: Boolean = false): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            if (materialMode) {
                fetchMaterials()
            } else {
                fetchVideos(refresh)
            }
        }
    }

    private fun fetchVideos(refresh: Boolean = false) {
        if (refresh) {
            page = 1
        }
        val request = VideoListRequest(page = page, pageSize = PAGE_SIZE)
        // A non-empty classify that differs from the compared value is sent as is; anything else
        // goes out as null.
        request.classify = if (classify != xh4.FF47("", "") && classify.isNotEmpty()) classify else null
        request.shuffleStatus = if (refresh) 1 else 0
        request.showList = false
        RetrofitHelper.request(xh4.FF47("", ""), request, object :
            HttpResultCallback<HttpResultList<VideoListResponse>>() {
            override fun onSuccess(response: HttpResultList<VideoListResponse>) {
                val videoList = response.data.videos
                // An empty page still settles loading and the end state, but leaves videos and the
                // posted lists untouched, so an empty refresh keeps the old items.
                if (videoList.isNullOrEmpty()) {
                    _loading.postValue(true)
                    _loadMoreEnd.postValue(!response.data.isHasNext)
                    return
                }
                if (page == 1) {
                    videos.clear()
                }
                // Entries with templates each post a batch, so one response may post several
                // times: entries with 3, 0 and 2 templates post twice and add 5 to videos.
                videoList.forEach { item ->
                    if (item.videoTemplates.isNullOrEmpty()) {
                        return@forEach
                    }
                    if (page == 1) {
                        //刷新
                        _refreshVideos.postValue(item.videoTemplates)
                    } else {
                        _loadMoreVideos.postValue(item.videoTemplates)
                    }
                    item.videoTemplates?.let {
                        videos.addAll(it)
                    }
                }
                _loading.postValue(true)

                // hasNext is inverted, so loadMoreEnd becomes true when the server has no further
                // page.
                _loadMoreEnd.postValue(!response.data.isHasNext)
            }
        }, {
            // The error message is posted only if the exception carries one.
            it.localizedMessage?.let { it1 -> _errorMessage.postValue(it1) }

            _loading.postValue(false)

        })
    }

    private fun fetchMaterials() {
        RetrofitHelper.request(xh4.FF47("", ""), builMaterial(), object :
            HttpResultCallback<HttpResultList<List<NewMaterialList>>>() {
            override fun onSuccess(response: HttpResultList<List<NewMaterialList>>) {
                // Null data and failures both post an empty list, so observers always get a list
                // but cannot tell an error from no materials.
                if (response.data != null) {
                    _materials.postValue(response.data!!)
                } else {
                    _materials.postValue(ArrayList())
                }
            }

        }, {
            _materials.postValue(ArrayList())
        })
    }

    override fun onLoadMoreRequested() {
        // Advanced before fetching; in material mode page is not read, so the same material
        // request is sent again.
        page++
        launchFetch()
    }

    /**
     * 素材列表请求：当前分类，type 为 3
     */
    fun builMaterial(): VideoListRequest {
        val request = VideoListRequest(classify, 3)
        return request
    }

    companion object {
        const val PAGE_SIZE = 50
    }

    fun restoreFromBundle(bundle: Bundle) {
        bundle.run {
            // Absent keys fall back to empty strings and false, which selects video mode.
            tabId = getString(xh4.FF47("",""),"")
            classify=getString(xh4.FF47("",""),"")
            materialMode=getBoolean(xh4.FF47("",""),false)
        }
    }
}
