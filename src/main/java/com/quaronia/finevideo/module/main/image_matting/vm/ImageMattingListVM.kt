/*
 * Loads one page of video items for a given id on the IO dispatcher. It flattens each returned
 * video's template list into a single list that is posted to videos. At the same time it refills
 * templates with one VideoTemplateItem converted from each of those items, so both hold the same
 * entries in the same order. On failure, observers of videos get an empty list. page and pageSize
 * are read when the request is built.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.HttpResultCallback
import unnamed.StringDecoder
import kotlinx.coroutines.Dispatchers

class ImageMattingListVM : ViewModel() {
    var loading = false
    /**
     * Only read when a request is built; nothing in this class changes it.
     */
    var page = 1
    val pageSize = 20
    val videos: MutableLiveData<List<VideoItem>> = MutableLiveData()
    var templates: ArrayList<VideoTemplateItem> = ArrayList<VideoTemplateItem>()

    fun getImageMattingClassIdList(id: String): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val request = VideoListRequest(page, pageSize, id, false)
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                request,
                object :
                    HttpResultCallback<HttpResultList<VideoListResponse>>() {
                    override fun onSuccess(data: HttpResultList<VideoListResponse>) {
                        // Cleared on each successful response, so templates holds only the latest
                        // result, not an accumulation across pages.
                        templates.clear()
                        val listVideoItems = ArrayList<VideoItem>()
                        for (videoWithVideoItem in data.data.videos) {
                            // A null or empty template list adds nothing. For example, videos with
                            // 2 templates, 3 templates and null yield 5 items here and 5 templates
                            // below.
                            if (!videoWithVideoItem.videoTemplates.isNullOrEmpty()) {
                                listVideoItems.addAll(videoWithVideoItem.videoTemplates)
                            }
                            for (videoItem in videoWithVideoItem.videoTemplates.orEmpty()) {
                                val templateItem = VideoTemplateItem()
                                templateItem.exchangeByVideoItem(videoItem)
                                templates.add(templateItem)
                            }
                        }
                        // postValue may be called from any thread, which matters because the
                        // request is launched on Dispatchers.IO.
                        videos.postValue(listVideoItems)
                    }
                }, {
                    // On failure an empty list is posted, so observers are still notified, but
                    // templates keeps its previous contents.
                    videos.postValue(emptyList())
                })
        }
    }

    fun validateQuery(
        emptyMsg: String,
        keyword: String = "",
        errorMsg: String? = null
    ) {
    }

    var keyword: String = ""
    var tabName = ""
    var tabGuideShown = false
}
