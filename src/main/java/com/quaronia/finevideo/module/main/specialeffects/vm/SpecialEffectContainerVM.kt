/*
 * Holds the tab and top banner state of a container screen, loading data through RetrofitHelper.
 * Each request is wrapped in suspendCoroutine and resumed by a callback or an error consumer.
 * Coroutines in viewModelScope can then await results in order. Failures resume with an empty list
 * or null rather than throwing. Results go to plain fields and to LiveData exposed read-only as
 * ProtectedUnPeekLiveData. Resolving a tab of type -1 in onTabSelected depends on
 * fetchAllTabListInfo having filled the lists.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerConfig
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRedirectInfo
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import kotlinx.coroutines.launch
import kotlin.coroutines.suspendCoroutine
import unnamed.TabSelection
import unnamed.vh4

class SpecialEffectContainerVM : ViewModel() {
    /**
     * Written only by switchTopBannerConfigList, possibly with an empty list after a failed or
     * empty request.
     */
    private val _topBannerLiveData = UnPeekLiveData<List<SpecialEffectTopBannerConfig>>()
    val topBannerConfigLiveData: ProtectedUnPeekLiveData<List<SpecialEffectTopBannerConfig>> =
        _topBannerLiveData

    /**
     * Starts at 0, but refreshTabIndexState posts only 1 to 3, so 0 is seen only before the first
     * refresh.
     */
    private val _tabIndexLiveData: UnPeekLiveData<Int> = UnPeekLiveData(0)
    val tabIndexLiveData: ProtectedUnPeekLiveData<Int> = _tabIndexLiveData
    /**
     * Written only by onTabSelected, which also stores the same value in selectedTab for
     * synchronous reads.
     */
    private val _currentSelectedTabLiveData = UnPeekLiveData<TabSelection>()
    val selectedTabLiveData: ProtectedUnPeekLiveData<TabSelection> = _currentSelectedTabLiveData
    var tabIndex: Int = 0
    var selectedTab: TabSelection? = null
    /**
     * Maps tabIndex to a 1-based value and posts it: 0 gives 1, 1 gives 2, 2 gives 3, and any
     * other value, e.g. 5, falls back to 1.
     */
    fun refreshTabIndexState() {
        val index = when (tabIndex) {
            0 -> {
                1
            }

            1 -> {
                2
            }

            2 -> {
                3
            }

            else -> {
                1
            }
        }
        _tabIndexLiveData.postValue(index)
    }

    //这里是一个缓存，key是第二级支Tab id  value是Tab下对应的数据
    var topBannerCache = HashMap<Int, List<SpecialEffectTopBannerConfig>>()

    private suspend fun loadTopBannerList(
        secondTabId: Int
    ): List<SpecialEffectTopBannerConfig> {
        return suspendCoroutine<List<SpecialEffectTopBannerConfig>> { con ->
            val list = topBannerCache[secondTabId]
            // An empty cached list counts as a miss and is requested again.
            if (list?.isNotEmpty() == true) {
                //有缓存，就用缓存
                con.resumeWith(Result.success(list))
            } else {
//无缓存，就请求
                var pageType = 44
                //第二级Tab id 对应的 banner 页面类型
                when (secondTabId) {
                    // Ids 1, 2 and 3 map to page types 44, 46 and 47; any other id keeps the
                    // default, e.g. secondTabId 7 requests 44.
                    1 -> pageType = 44
                    2 -> pageType = 46
                    3 -> pageType = 47
                }
                // Gets this view model and the tab id so it can store non-empty results in
                // topBannerCache.
                val request = TopBannerConfigCallback(con, this@SpecialEffectContainerVM, secondTabId)
                RetrofitHelper.request(
                    vh4.Jry("", ""),
                    SpecialEffectTopBannerRequest(pageType),
                    request,
                    TopBannerErrorConsumer(con)
                )
            }
        }
    }

    private suspend fun loadFaceIcons(): List<FaceIcon> = suspendCoroutine {
        RetrofitHelper.request(
            vh4.Jry("", ""),
            TemplateTabRequest(),
            FaceIconCallback(it),
            FaceIconErrorConsumer(it)
        )
    }

    var photoStudioTabs = emptyList<PhotoStudioTabItem>()
    var faceIcons = emptyList<FaceIcon>()
    /**
     * A known type is posted as is. For type -1, the id is looked up in photoStudioTabs (type 2),
     * then faceIcons (type 3), then the classify list (type 1). The first match wins and keeps the
     * original index and id.
     */
    fun onTabSelected(tab: TabSelection) {
        when (tab.type()) {
            //类型未知时，按 id 在各列表中查找
            -1 -> {
                // Filled by fetchAllTabListInfo; before it finishes a type -1 tab matches nothing
                // here.
                photoStudioTabs.forEachIndexed { index, photoStudioTabItem ->
                    if (photoStudioTabItem.id == tab.id()) {
                        val newTab = TabSelection(tab.index(), 2, tab.id())
                        _currentSelectedTabLiveData.postValue(newTab)
                        selectedTab = newTab
                        // Non-local return from onTabSelected, so later lists are not searched.
                        return
                    }
                }
                faceIcons.forEachIndexed { index, faceIcon ->
                    if (faceIcon.id == tab.id()) {
                        val newTab = TabSelection(tab.index(), 3, tab.id())
                        _currentSelectedTabLiveData.postValue(newTab)
                        selectedTab = newTab
                        return
                    }
                }
                // Null when the request failed; if no list holds the id, nothing is posted and
                // selectedTab keeps its old value.
                specialEffectsResponse?.classifyList?.forEachIndexed { index, specialEffectTab ->
                    if (specialEffectTab.id == tab.id()) {
                        val newTab = TabSelection(tab.index(), 1, tab.id())
                        _currentSelectedTabLiveData.postValue(newTab)
                        selectedTab = newTab
                        return
                    }
                }
            }

            else -> {
                _currentSelectedTabLiveData.postValue(tab)
                selectedTab = tab
            }
        }
    }

    private suspend fun loadSpecialEffectsResponse(): SpecialEffectsResponse? =
        suspendCoroutine {
            RetrofitHelper.request(
                vh4.Jry("", ""),
                BaseRequestData(),
                SpecialEffectsResponseCallback(it),
                SelectedTabErrorConsumer(it)
            )
        }

    private suspend fun loadPhotoStudioTabs(): List<PhotoStudioTabItem> =
        suspendCoroutine {
            RetrofitHelper.request(
                vh4.Jry("", ""),
                TemplatePhotoStudioTabListRequest(),
                PhotoStudioTabCallback(it),
                PhotoStudioTabErrorConsumer(it)
            )
        }

    /**
     * Any parse exception yields null, so callers treat null as text that is not redirect JSON.
     */
    fun getRedirectInfo(redirectJson: String): SpecialEffectTopBannerRedirectInfo? {
        return try {
            Gson().fromJson(redirectJson, SpecialEffectTopBannerRedirectInfo::class.java)
        } catch (e: Exception) {
            //解析异常，认为不是json
            null
        }
    }

    var specialEffectsResponse: SpecialEffectsResponse? = null
    /**
     * Runs the three loads one after another in one coroutine, assigning each field as soon as its
     * own request resumes.
     */
    fun fetchAllTabListInfo() {
        viewModelScope.launch {
            specialEffectsResponse = loadSpecialEffectsResponse()
            photoStudioTabs = loadPhotoStudioTabs()
            faceIcons = loadFaceIcons()
        }
    }

    /**
     * Posts the list for tabId, served from topBannerCache when non-empty, otherwise fetched.
     */
    fun switchTopBannerConfigList(tabId: Int) {
        viewModelScope.launch {
            val list = loadTopBannerList(tabId)
            _topBannerLiveData.postValue(list)
        }
    }

}
