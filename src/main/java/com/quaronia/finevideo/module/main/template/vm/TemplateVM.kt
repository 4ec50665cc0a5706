/*
 * Fetches the template page's face icons and photo studio tabs and exposes them as LiveData. Each
 * refresh posts the cached value again unless it is forced or the cache is empty; otherwise it
 * requests the data, and the trailing block posts an empty list. A selection can be parked in
 * pendingSelection and handed out once through selectInitialTab.
 */
package com.quaronia.finevideo.module.main.template.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback
import unnamed.StringDecoder

class TemplateVM : ViewModel() {
    val faceIcons = MutableLiveData<List<FaceIcon>>()
    val photoStudioTabs = MutableLiveData<List<PhotoStudioTabItem>>()
    val tabSelection = MutableLiveData<Pair<Int, Int>>()
    /**
     * Cleared by selectInitialTab as it posts the selection, so each stored selection is delivered
     * only once.
     */
    var pendingSelection: Pair<Int, Int>? = null

    fun loadFaceIcons() = refreshFaceIcons(false)

    fun loadPhotoStudioTabs() = refreshPhotoStudio(false)

    fun refreshFaceIcons(force: Boolean) {
        val cached = faceIcons.value
        // Example: a cached list of 5 icons with force false is posted again to the observers
        // without a request. A null or empty cache falls through to the network.
        if (!force && !cached.isNullOrEmpty()) {
            faceIcons.postValue(cached)
            return
        }
        RetrofitHelper.request(StringDecoder.decode("", ""), TemplateTabRequest(),
            object : HttpResultCallback<HttpResult<HomeResponse>>() {
                override fun onSuccess(t: HttpResult<HomeResponse>) {
                    faceIcons.postValue(t.data.faceIconList)
                }
            }) {
            // Posting an empty list also empties the cache, so the next call without force
            // requests again.
            faceIcons.postValue(emptyList())
        }
    }

    fun refreshPhotoStudio(force: Boolean) {
        val cached = photoStudioTabs.value
        if (!force && !cached.isNullOrEmpty()) {
            photoStudioTabs.postValue(cached)
            return
        }
        RetrofitHelper.request(StringDecoder.decode("", ""), TemplatePhotoStudioTabListRequest(),
            object : HttpResultCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
                override fun onSuccess(t: HttpResult<TemplatePhotoStudioTabResponse>) {
                    photoStudioTabs.postValue(t.data)
                }
            }) {
            photoStudioTabs.postValue(emptyList())
        }
    }

    /**
     * Does nothing when no selection is pending. postValue hands the value to the main thread, so
     * this can be called from any thread.
     */
    fun selectInitialTab() {
        val selection = pendingSelection ?: return
        pendingSelection = null
        tabSelection.postValue(selection)
    }
}
