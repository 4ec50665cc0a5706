package com.quaronia.finevideo.module.main.image_matting.gudie.vm

import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import unnamed.HttpResultCallback
import unnamed.vh4

/**
 * Turns a successful list response into the list the view model shows. It collects the
 * videoTemplates of every returned group into one list, inserts one placeholder item that carries
 * vm.lastSource, and passes the result to updateMattingList.
 */
class VideoListObserver(private val vm: ImageMattingGuideVM) : HttpResultCallback<HttpResultList<VideoListResponse>>() {
    override fun onSuccess(responseData: HttpResultList<VideoListResponse>) {
        // The view model's videoItems is emptied on every successful response.
        vm.videoItems.clear()
        val data = arrayListOf<VideoItem>()
        if (responseData.data.videos.isNotEmpty()) {
            responseData.data.videos.forEach { item ->
                if (!item.videoTemplates.isNullOrEmpty()) {
                    data.addAll(item.videoTemplates)
                }
            }
        }
        val adItem = VideoItem(
            null,
            vh4.Jry("", ""),
            null,
            null,
            vm.lastSource,
            null,
            null,
            0,
            0f,
            0,
            null,
            0,
            0,
            null,
            null
        )
        // The placeholder goes at index size / 2. With 7 templates it lands at index 3 and pushes
        // indices 3 to 6 down by one. With no templates it becomes the only item.
        data.add(data.size / 2, adItem)
        vm.updateMattingList(data)
    }
}
