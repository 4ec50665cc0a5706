/*
 * ViewModel for an image matting detail screen that loads a template's detail, a tab list and
 * per-class template lists, toggles the collected state, and sends a picked photo for portrait
 * segmentation. The screen sets the public vars first (workId, page, selectedTemplateId and the
 * rest), then calls loadPage and the other loaders. Each request runs on Dispatchers.IO. The
 * nested callback classes write results back into this ViewModel's state and private LiveData, so
 * everything is published with postValue. Network and parse errors all go through one chain that
 * logs, tracks and posts a toast text for the screen to show.
 */
package com.quaronia.finevideo.module.detail.image_matting.vm

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabItem
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabRequest
import com.quaronia.finevideo.module.main.image_matting.bean.ImageMattingTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.ChannelConfig
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackUtils
import unnamed.UserVipManager

/**
 * Tab and template lists are held both in the plain lists below and in LiveData. Each callback
 * clears the plain list, refills it and posts that same list instance.
 */
class ImageMattingDetailVM : ViewModel() {
    var categoryId: String? = null
    /**
     * listOffset and page both have to be at their start values (0 and 1) for ClassVideoCallback
     * to put the default selected item first.
     */
    var listOffset: Int = 0
    var page: Int = 1
    var currentVideo: VideoItem? = null
    /**
     * Sent as the page size of every class list request.
     */
    val pageSize: Int = 100
    var selectedTemplateId: String? = null
    var isShowLock: Boolean = false
    var hasFetchedTabs: Boolean = false
    var currentClassId: String? = null
    var templateName: String? = null
    var coverUrl: String? = null
    var resultImageKey: String? = null
    var isLocalTabsLoaded: Boolean = false
    var isRefreshing: Boolean = false
    var hasMore: Boolean = true
    var keyword = ""
    var dataCount = 0
    var isCollected = false
    var draftPath: String? = null
    var extraInfo: String? = null
    var isEnabled = false
    var isChecked = false

    var detailLoading = false

    var collectTargetId: String? = null

    var isClosable = false
    var isAutoStart = false
    var workId: String? = null
    var launchType = ""
    var pageSource: String? = null
    var source: String? = null
    var pageId: String? = null
    var fromPage: String? = null
    var isAdShown = false
    var isAdVisible = false
    var isReplacing = false
    var selectedIndex = 0
    /**
     * isFirstLoad reads these two ids; only their null or empty state matters here.
     */
    private var initialSelectedId: String? = null
    private var previousSelectedId: String? = null
    private var saving = false
    val backgroundUrl get() = currentVideo?.videoUrl
    val foregroundUrl get() = currentVideo?.uiJsonUrl
    val extraUrl get() = currentVideo?.extraJsonUrl

    fun hasSelectedItem() = isShowLock
    fun setInitialSelectedId(id: String?) { initialSelectedId = id }
    fun setPreviousSelectedId(id: String?) { previousSelectedId = id }
    /**
     * True only when no previous id was recorded and the initial id is null or empty.
     */
    fun isFirstLoad() = previousSelectedId == null && StringUtils2.isEmpty(initialSelectedId)
    fun isSelectedPresent() = currentVideo != null
    /**
     * postValue updates the value asynchronously, so this can read false for a short time after a
     * segmentation result was posted.
     */
    fun isExtraLoaded() = saving || StringUtils2.isNotEmpty(imagePathLiveData.value)
    fun setSaving(value: Boolean) { saving = value }
    fun isAdEnabledNow() = isAdVisible
    fun getTrackName() = categoryType
    fun getFreeFlag() = getTabStatus()
    fun getCustomActivityChannel(): String? = ChannelConfig.getCustomActivityChannel()
    fun getMaterialSource() = source
    /**
     * A null customCategory is sent as an empty template name.
     */
    fun reportPopupEvent(event: String, customCategory: String? = null) = track(event, customCategory.orEmpty())
    fun reportError(event: String, message: String?) = trackEvent(event, message)
    fun reportAd(templateId: String?) = trackEvent(StringDecoder.decode("", ""), templateId)

    /**
     * workId must be set before this is called. It becomes the collect target and the detail key,
     * and the tab list is loaded in parallel.
     */
    fun loadPage() {
        collectTargetId = workId
        getDetail(workId)
        getLocalImageMattingTabList()
    }

    private val detailLiveData = MutableLiveData<VideoDetailResponse>()
    private val collectLiveData = MutableLiveData<Boolean>()

    var videoDetail: VideoDetailResponse? = null

    private val pageLoadingLiveData = MutableLiveData<Boolean>()
    private val tabListLiveData = MutableLiveData<List<ImageMattingTabItem>>()
    private val videoListLiveData = MutableLiveData<List<VideoItem>>()
    private val imagePathLiveData = MutableLiveData<String>()
    /**
     * Exposed below only as the protected type, so nothing outside this ViewModel can post toasts.
     */
    private val toastLiveData = UnPeekLiveData<String>("")

    val detailData: LiveData<VideoDetailResponse>
        get() = detailLiveData
    val pageLoadingData: LiveData<Boolean>
        get() = pageLoadingLiveData
    val collectData: LiveData<Boolean>
        get() = collectLiveData
    val tabListData: LiveData<List<ImageMattingTabItem>>
        get() = tabListLiveData
    val videoListData: LiveData<List<VideoItem>>
        get() = videoListLiveData
    val imagePathData: LiveData<String>
        get() = imagePathLiveData
    val toastData: ProtectedUnPeekLiveData<String>
        get() = toastLiveData

    val categoryType = StringDecoder.decode("", "")
    var selectedTab: ImageMattingTabItem? = null
    var selectedTabName: String? = null
    val tabList = arrayListOf<ImageMattingTabItem>()
    val videoList = arrayListOf<VideoItem>()
    /**
     * A HashSet, so adding the same id twice keeps one entry.
     */
    private var templateIds = HashSet<String>()

    private fun errorSource(): String = StringDecoder.decode("", "")

    /**
     * Both error paths convert their input to AIEffectErrorInfo with the same errorSource tag and
     * then share handleError.
     */
    private fun handleVisualError(error: TCVisualError) {
        handleError(TCNetHelper.parseVisualError(error, errorSource()))
    }

    private fun handleThrowable(throwable: Throwable) {
        handleError(TCNetHelper.parseError(throwable, errorSource()))
    }

    private fun handleError(errorInfo: AIEffectErrorInfo) {
        Logger.log(TAG, "${StringDecoder.decode("", "")}${errorInfo.serverMsg}")
        showError(errorInfo)
    }

    /**
     * The action is tracked, and the toast text is posted, on every error. The extra error track
     * is sent only when TrackUtils has current info.
     */
    private fun showError(errorInfo: AIEffectErrorInfo) {
        track(StringDecoder.decode("", ""), errorInfo.serverMsg)
        toastLiveData.postValue(errorInfo.toastText)
        TrackUtils.currentInfo()?.let {
            TrackUtils.trackError(StringDecoder.decode("", ""), it, errorInfo.serverMsg)
        }
    }

    /**
     * Reads the whole file into memory and Base64-encodes it with NO_WRAP, so the request body has
     * no line breaks.
     */
    private fun encodeFile(path: String): String {
        val bytes = UriUtils.uri2Bytes(UriUtils.file2Uri(File(path)))
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Runs on IO. A non-null result image is decoded to a cache file and its path is posted to
     * imagePathData. If the result is null and an error is present, the error is logged and shown.
     * If both are null, nothing is posted but the loading flag. Thrown exceptions go to
     * handleThrowable, and finally always clears the page loading flag.
     */
    fun segmentPortraitPic(path: String): AndroidScope = scopeNetLife(Dispatchers.IO) {
        val effectImage = encodeFile(path)
        val response = TCNetHelper.segmentPortraitPic(effectImage).response
        val resultImage = response.resultImage
        val error = response.error
        when {
            resultImage != null -> {
                // The result image is used first, so any error on the same response is ignored.
                val imagePath = saveFileFromBase64(resultImage)
                imagePathLiveData.postValue(imagePath)
            }
            error != null -> {
                Logger.log(
                    StringDecoder.decode("", ""),
                    "${StringDecoder.decode("", "")}${error.code}${StringDecoder.decode("", "")}${error.message}"
                )
                handleVisualError(error)
                pageLoadingLiveData.postValue(false)
            }
        }
    }.catch { handleThrowable(it) }.finally {
        pageLoadingLiveData.postValue(false)
    }

    /**
     * Builds the JSON handed on for the next step from the loaded videoDetail. It returns an empty
     * string if getDetail has not delivered yet, and also if building or serializing fails, in
     * which case a toast is posted too.
     */
    fun faceMakingJson(path: String): String {
        try {
            val item = videoDetail ?: return ""
            val info = FaceMakingInfo(
                templateName = item.name,
                id = item.id,
                templateType = item.templateType,
                lockType = item.lockType,
                videoType = item.videoType,
                modelId = "",
                projectId = "",
                coverImg = item.coverUrl ?: "",
                coverGifImg = item.coverGifUrl ?: "",
                videoId = item.videoId ?: "",
                templateId = item.id,
                templateFaceId = "",
                templateInfoList = arrayListOf(),
                templateWidthHeightPair = Pair(0, 0),
                localFaceList = arrayListOf(),
                isVideo = false,
                privateOutputFilePath = path,
                publicOutputFilePath = path,
                hasWatermark = !UserVipManager.isVipActive()
            )
            return Gson().toJson(info)
        } catch (e: Exception) {
            e.printStackTrace()
            toastLiveData.postValue(StringDecoder.decode("", ""))
            return ""
        }
    }

    /**
     * Gives one of three tracking values: no selected tab, a selected tab whose name equals
     * selectedTabName, or one whose name differs.
     */
    fun getTabStatus(): String {
        return selectedTab?.let {
            if (selectedTabName == it.name) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        } ?: StringDecoder.decode("", "")
    }

    /**
     * Template type and template come from TrackUtils.currentInfo(). When it is null, both are
     * sent as null and the event is still sent.
     */
    fun trackEvent(eventId: String, eventValue: String? = null) {
        TrackUtils.trackEvent(eventId, TrackUtils.currentInfo()?.templateType, TrackUtils.currentInfo()?.template, AdProductIdConst.productId, eventValue)
    }

    /**
     * Unlike trackEvent, this sends nothing when TrackUtils has no current info.
     */
    fun track(action: String, templateName: String = "", eventValue: String? = null) {
        TrackUtils.currentInfo()?.let {
            TrackUtils.trackAction(action, it, templateName, eventValue)
        }
    }

    /**
     * A null or empty id returns without a request, so detailData is never posted in that case. On
     * request failure null is posted, so observers must handle a null detail.
     */
    fun getDetail(templateId: String?) = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(templateId)) return@launch
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoDetailRequest(templateId!!, 1), DetailCallback(this@ImageMattingDetailVM)
        ) {
            detailLiveData.postValue(null)
        }
    }

    class DetailCallback(
        private val vm: ImageMattingDetailVM
    ) : HttpResultCallback<HttpResult<VideoDetailResponse>>() {
        /**
         * videoDetail is stored before posting so faceMakingJson can use it. isCollected is seeded
         * here from the server for later toggles.
         */
        override fun onSuccess(respData: HttpResult<VideoDetailResponse>) {
            vm.videoDetail = respData.data
            vm.isCollected = respData.data.isCollect
            vm.detailLiveData.postValue(vm.videoDetail)
        }
    }

    /**
     * Tries the tab list cached as JSON in GuidePrefs first. An empty string, an empty or null
     * parsed list, or any parse exception falls back to the network request.
     */
    fun getLocalImageMattingTabList() = viewModelScope.launch(Dispatchers.IO) {
        try {
            val localData = GuidePrefs.getString(StringDecoder.decode("", ""))
            if (StringUtils2.isEmpty(localData)) {
                getImageMattingTabList()
                return@launch
            }
            val type = object : TypeToken<List<ImageMattingTabItem>>() {}.type
            val list = Gson().fromJson<List<ImageMattingTabItem>>(localData, type)
            if (list.isNullOrEmpty()) {
                getImageMattingTabList()
            } else {
                tabList.clear()
                tabList.addAll(list)
                // The selected tab, if any, is always put at index 0 ahead of the cached tabs.
                selectedTab?.let { tabList.add(0, it) }
                tabListLiveData.postValue(tabList)
            }
        } catch (e: Exception) {
            getImageMattingTabList()
        }
    }

    /**
     * On failure an empty list is posted, so observers get a result either way.
     */
    private fun getImageMattingTabList() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            ImageMattingTabRequest(), TabListCallback(this@ImageMattingDetailVM)
        ) {
            tabListLiveData.postValue(arrayListOf())
        }
    }

    companion object {
        private val TAG = StringDecoder.decode("", "")
    }

    class TabListCallback(
        private val vm: ImageMattingDetailVM
    ) : HttpResultCallback<HttpResult<ImageMattingTabResponse>>() {
        /**
         * Same refill as the cached path: clear, add the server tabs, then put the selected tab
         * first.
         */
        override fun onSuccess(respData: HttpResult<ImageMattingTabResponse>) {
            vm.tabList.clear()
            vm.tabList.addAll(respData.data)
            vm.selectedTab?.let { vm.tabList.add(0, it) }
            vm.tabListLiveData.postValue(vm.tabList)
        }
    }

    /**
     * Sends the current collected state as 1 or 0. Nothing is sent while collectTargetId is null
     * or empty, and a failure is only printed.
     */
    fun updateCollectStatus() = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(collectTargetId)) return@launch
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            CollectRequest(collectTargetId!!, if (isCollected) 1 else 0),
            CollectStatusCallback(this@ImageMattingDetailVM)
        ) {
            it.printStackTrace()
        }
    }

    class CollectStatusCallback(
        private val vm: ImageMattingDetailVM
    ) : HttpResultCallback<HttpResult<*>>() {
        /**
         * isCollected is flipped only after the server accepts the request. collectData is then
         * posted true to signal the change.
         */
        override fun onSuccess(respData: HttpResult<*>) {
            vm.isCollected = !vm.isCollected
            vm.collectLiveData.postValue(true)
        }
    }

    /**
     * The file name is built from the cache dir and the current time in milliseconds. If writing
     * fails, an empty path is returned and segmentPortraitPic posts it as is.
     */
    private suspend fun saveFileFromBase64(data: String): String = withContext(Dispatchers.IO) {
        var path = FileUtils.getCacheDirPath() + File.separator +
            StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
        val file = File(path)
        try {
            val outputStream = FileOutputStream(file)
            outputStream.write(Base64.decode(data, Base64.NO_WRAP))
            outputStream.flush()
            outputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
            path = ""
        }
        path
    }

    /**
     * Uses the current page and pageSize from this ViewModel, so the caller must set page before
     * calling. A failure posts an empty list.
     */
    fun getImageMattingClassIdList(classId: String) = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            VideoListRequest(
                page = page, pageSize = pageSize, classIds = classId,
                video = false
            ),
            ClassVideoCallback(this@ImageMattingDetailVM)
        ) {
            videoListLiveData.postValue(emptyList())
        }
    }

    class ClassVideoCallback(
        private val vm: ImageMattingDetailVM
    ) : HttpResultCallback<HttpResultList<VideoListResponse>>() {
        /**
         * Each success replaces videoList rather than appending to it. Groups with null or empty
         * template lists are skipped, and ad items are always dropped. Example with selected id S
         * on the first page: groups [A, S, ad] and [C] give [default S, A, C]. The default item is
         * added only while the list is still empty, and S is filtered out of each group.
         */
        override fun onSuccess(respData: HttpResultList<VideoListResponse>) {
            vm.videoList.clear()
            respData.data.videos.forEach { video ->
                if (!video.videoTemplates.isNullOrEmpty()) {
                    // On the first page the selected template is put in front as the default item, once
                    if (vm.listOffset == 0 && vm.page == 1 && StringUtils2.isNotEmpty(vm.selectedTemplateId)) {
                        val defaultItem = VideoItem(
                            id = vm.selectedTemplateId, name = vm.templateName,
                            categoryId = vm.categoryId,
                            coverUrl = vm.coverUrl, classId = vm.currentClassId
                        )
                        if (vm.videoList.isEmpty()) vm.videoList.add(0, defaultItem)
                        vm.videoList.addAll(video.videoTemplates.filter {
                            it.id != vm.selectedTemplateId && !it.isAdItemType
                        })
                    } else {
                        vm.videoList.addAll(video.videoTemplates.filter {
                            !it.isAdItemType
                        })
                    }
                }
            }
            vm.videoListLiveData.postValue(vm.videoList)
        }
    }

    /**
     * Null ids are ignored by add, remove and contains; contains returns false for null.
     */
    fun addTemplateId(templateId: String?) {
        templateId?.let { templateIds.add(it) }
    }

    fun removeTemplateId(templateId: String?) {
        templateId?.let { templateIds.remove(it) }
    }

    fun containsTemplateId(templateId: String?) =
        templateId?.let { templateIds.contains(it) } ?: false

}
