/*
 * Fetches the image matting tab list once, on creation, and publishes it through tabs. It also
 * keeps the raw response and the tab names. A selection made before the list arrives is parked in
 * pendingTab, and applyPendingTab replays it once the request succeeds. From then on, selectTab
 * maps a selection's id to its position and posts that position to tabIndexLive. On failure the
 * stored response is cleared and an empty list is posted, so later selections are parked again.
 */
package com.quaronia.finevideo.module.main.image_matting.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import unnamed.AppLogger
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.TabSelection
import kotlinx.coroutines.Dispatchers

class ImageMattingVM : ViewModel() {
    val tabs = UnPeekLiveData<List<ImageMattingTabItem>>(emptyList())
    /**
     * -1 means no tab has been chosen yet.
     */
    val tabIndexLive = UnPeekLiveData<Int>(-1)
    var tabResponse: ImageMattingTabResponse? = null
    val tabNames = ArrayList<String>()
    var selectedIndex: Int = 0
    var initialized: Boolean = false
    var pendingTab: TabSelection? = null

    init {
        getImageMattingTabList()
    }

    fun applyPendingTab() {
        // Clearing happens after selectTab, so even a selection whose id matches no tab is dropped
        // here.
        val tab = pendingTab ?: return
        selectTab(tab)
        pendingTab = null
    }

    fun selectTab(tab: TabSelection) {
        // Tabs not loaded yet: remember the selection until they arrive
        val response = tabResponse ?: run {
            pendingTab = tab
            return
        }
        // With tabs whose ids are [a, b, c], selecting b posts 1. An unknown id gives -1, leaves
        // tabIndexLive unchanged and does not clear pendingTab.
        val index = response.indexOfFirst { it.id == tab.id() }
        if (index != -1) {
            tabIndexLive.postValue(index)
            pendingTab = null
        }
    }

    fun getImageMattingTabList(): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            RetrofitHelper.request(
                StringDecoder.decode("", ""),
                ImageMattingTabRequest(),
                object :
                    HttpResultCallback<HttpResult<ImageMattingTabResponse>>() {
                    override fun onSuccess(data: HttpResult<ImageMattingTabResponse>) {
                        tabs.postValue(data.data)
                        // Must be set before applyPendingTab runs; otherwise selectTab would find
                        // no response and park the selection again.
                        tabResponse = data.data
                        tabNames.clear()
                        tabNames.addAll(data.data.map { it.name })
                        applyPendingTab()
                    }
                }, {
                    tabResponse = null
                    tabs.postValue(ArrayList())
                })
        }
    }

    fun logEvent(name: String) {
        // The decoded text is prepended to the event name to form the logged message.
        AppLogger.log("${StringDecoder.decode("", "")}$name")
    }
}
