/*
 * Loads the video list for a class id and publishes it through the read-only mattingList
 * StateFlow. getImageMattingClassIdList runs the request on the IO dispatcher and hands the
 * response to VideoListObserver. The observer flattens the response and calls back into
 * updateMattingList. categoryName and lastSource are plain state set by callers: categoryName is
 * used in tracking, and lastSource is copied into the ad placeholder the observer builds.
 */
package com.quaronia.finevideo.module.main.image_matting.gudie.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import unnamed.TrackHelper
import unnamed.vh4
import kotlinx.coroutines.Dispatchers

class ImageMattingGuideVM : ViewModel() {
    var classId: String = ""
    var keyword = ""
    private val templateItems = ArrayList<VideoTemplateItem>()
    internal val videoItems = ArrayList<VideoItem>()

    // 埋点需求
    var categoryName = ""

    private val _matingList = MutableStateFlow<List<VideoItem>>(emptyList())
    val mattingList = _matingList.asStateFlow()

    fun getImageMattingClassIdList(
        id: String,
    ) = viewModelScope.launch(Dispatchers.IO) {
        classId = id
        val videoListRequest = VideoListRequest(1, 100, id, false)
        videoListRequest.firstLaunchApp = 1
        RetrofitHelper.request(
            vh4.Jry("", ""),
            videoListRequest,
            VideoListObserver(this@ImageMattingGuideVM)
        ) {
            updateMattingList(emptyList())
        }
    }

    /**
     * Emitting through viewModelScope lets network callbacks on any thread publish safely.
     * StateFlow drops a value equal to its current one, so publishing an empty list while it is
     * already empty notifies no collector.
     */
    internal fun updateMattingList(list: List<VideoItem>) {
        viewModelScope.launch {
            _matingList.emit(list)
        }
    }

    /**
     * Tracks a selection using item.lockType. The adapter's exposure event uses templateLockType
     * instead.
     */
    fun trackItemSelected(item: VideoItem) {
        val trackInfo = VideoEffectTrackInfo(
            item.lockType,
            vh4.Jry("", ""),
            categoryName,
            item.name ?: "",
            "${categoryName}-${item.name}",
            item.id ?: ""
        )
        TrackHelper.trackTemplateEvent(
            vh4.Jry("", ""),
            trackInfo
        )
    }

    var lastSource = ""
}
