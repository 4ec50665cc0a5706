/*
 * Holds the state of a video detail screen and exposes its results as LiveData. setupDetail first
 * refreshes the upload count from LitePal on the IO dispatcher. It then starts loadVideoDetail,
 * which posts the fetched detail, or null on failure, to the detail LiveData. collectVideo and
 * downloadMaterial report to their own LiveData in the same way, using postValue because their
 * callbacks may run off the main thread. downloadMaterial needs materialUrl and downloadPath to be
 * set before it is called.
 */
package com.quaronia.finevideo.module.detail.video.vm

import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.Get
import com.drake.net.scope.AndroidScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.launch
import org.litepal.LitePal
import unnamed.HttpResultCallback
import unnamed.StringUtils
import com.drake.net.component.Progress
import com.drake.net.interfaces.ProgressListener
import kotlinx.coroutines.Dispatchers
import unnamed.xh4

class VideoDetailVM : ViewModel() {
    var currentDetail: VideoDetailResponse? = null

    var tabIndex = 0
    var videoId: String? = null
    var shareUrl: String? = null

    var upgradeRequired = false
    var videoUrl: String? = null

    //素材下载地址
    var materialUrl: String? = null

    //素材下载保存路径
    var downloadPath: String? = null
    var requestScope: AndroidScope? = null

    var materialReady = false

    var templateItems: ArrayList<VideoTemplateItem> = ArrayList()

    //指定的下标
    var selectedIndex = -1

    //缓存下标->详情
    var detailCache: LongSparseArray<VideoDetailResponse> = LongSparseArray()
    var autoPlay = true
    var firstLoad = true

    var previousDetail: VideoDetailResponse? = null
    var pendingDetail: VideoDetailResponse? = null

    private val detailData = MutableLiveData<VideoDetailResponse?>()
    /**
     * Types 2 and 3 pass without any field check. Any other type needs cover, video id, template
     * id and material URL all non-empty, so a type-1 detail with an empty materialUrl returns
     * false.
     */
    fun isDetailValid(data:VideoDetailResponse?) : Boolean{
        data ?: return false
        val isSpecialType = isSpecialType(data)
        return isSpecialType || (StringUtils.isNotEmpty(data.coverUrl)
                && StringUtils.isNotEmpty(data.videoId) && StringUtils.isNotEmpty(data.videoTemplateId)
                && StringUtils.isNotEmpty(data.materialUrl))
    }
    fun getDetailLiveData(): LiveData<VideoDetailResponse?> {
        return detailData
    }
    var shareLink: String? = null
    var liked = false
    var isCollected = false
    var isPaused = false
    /**
     * A null currentDetail is not a special type, so the player type falls back to 1.
     */
    val playerType: Int
        get() = if (isSpecialType(currentDetail)) 3 else 1
    /**
     * Uses safe calls, so null data makes both comparisons false.
     */
    fun isSpecialType(data: VideoDetailResponse?): Boolean {
        return (data?.videoType == 2) || (data?.videoType == 3)
    }
    private val collectData: MutableLiveData<Boolean> = MutableLiveData()
    private val progressData: MutableLiveData<Int> = MutableLiveData()
    private val downloadState:MutableLiveData<Boolean> = MutableLiveData()
    fun getCollectLiveData(): LiveData<Boolean> {
        return collectData
    }
    fun getProgressLiveData(): LiveData<Int> {
        return progressData
    }
    fun getDownloadStateLiveData(): LiveData<Boolean> {
        return downloadState
    }
    var materialPath:String? = null
    /**
     * This is read once when the ViewModel is built, on whichever thread creates it, and read
     * again in setupDetail.
     */
    var uploadCount = LitePal.count(UploadVideo::class.java)

    var collecting: Boolean = false
    /**
     * Only a successful response posts true. A failure just prints the stack trace, so observers
     * get no value for it.
     */
    fun collectVideo(templateId: String, type: Int) {
        RetrofitHelper.request(xh4.FF47("", ""), CollectRequest(templateId, type), object :
            HttpResultCallback<HttpResult<*>>(){
            override fun onSuccess(result: HttpResult<*>) {
                    collectData.postValue(true)
            }
        }) {
            it.printStackTrace()
        }
    }

    /**
     * Returns the scope so the caller can cancel the download. If the URL or the path is empty,
     * the block does nothing and downloadState gets no value.
     */
    fun downloadMaterial(): AndroidScope {
        return scopeNetLife{
            if (StringUtils.isNotEmpty(materialUrl) && StringUtils.isNotEmpty(downloadPath)) {
                Get<File>(materialUrl!!) {
                    setDownloadDir(downloadPath!!)
                    addDownloadListener(object : ProgressListener() {
                        override fun onProgress(progress: Progress) {
                            progressData.postValue(progress.progress())
                        }
                    })
                    setDownloadTempFile()
                }.await()
                // This runs only after await returns, so true means the file has finished
                // downloading.
                downloadState.postValue(true)
            }
        }.catch { downloadState.postValue(false)
        }
    }

    /**
     * The LitePal count touches the database, so it runs on IO before the detail request is
     * started.
     */
    fun setupDetail(templateId: String?) = viewModelScope.launch(Dispatchers.IO) {
        uploadCount = LitePal.count(UploadVideo::class.java)
        loadVideoDetail(templateId)
    }
    /**
     * An unknown index gives null, and the caller must then load and cacheDetail the response
     * itself.
     */
    fun getCachedDetail(index: Int): VideoDetailResponse? {
        return if (detailCache.indexOfKey(index.toLong()) >= 0) detailCache[index.toLong()]
        else null

    }
    fun cacheDetail(index: Int, response: VideoDetailResponse) {
        detailCache.put(index.toLong(), response)
    }
    fun loadVideoDetail(templateId: String?) = viewModelScope.launch(Dispatchers.IO)  {
        // When isEmpty rejects the id, nothing is posted, so observers keep their previous detail.
        if (StringUtils.isEmpty(templateId)) return@launch
        RetrofitHelper
            .request(xh4.FF47("", ""), VideoDetailRequest(templateId!!, 1), object : HttpResultCallback<HttpResult<VideoDetailResponse>>() {
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    detailData.postValue(result.data)
                }
            }) {
                // Posting null on failure lets observers tell a failed load apart from no request
                // at all.
                detailData.postValue(null)
            }
    }

}
