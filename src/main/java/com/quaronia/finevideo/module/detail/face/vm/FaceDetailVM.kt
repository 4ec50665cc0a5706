/*
 * Holds the state of a template detail screen and exposes it through LiveData. getDetail fetches
 * the detail by videoId on the IO dispatcher and stores it in detailResponse and collected. It
 * then either starts watching stored local faces or posts face-selection and cover-crop URLs,
 * depending on isFaceTemplate. The unlock checks combine VIP status, free material from the cached
 * wheel config, free counts and the adUnlocked flag, which grantAdUnlock sets and
 * consumeAdUnlockTimes clears. getMakingInfoJson serialises the loaded detail together with the
 * chosen faces into a FaceMakingInfo JSON string, and most checks return defaults until getDetail
 * has succeeded.
 */
package com.quaronia.finevideo.module.detail.face.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.finevideo.common.db.NiceDatabase
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.http.bean.CollectRequest
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.http.bean.VideoDetailRequest
import com.quaronia.finevideo.http.bean.VideoDetailResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserService
import unnamed.HttpResultCallback
import unnamed.LocalFaceItem
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TemplateTypes
import unnamed.UnlockDialogPolicy
import unnamed.UserVipManager
import unnamed.VideoEffectTracker

class FaceDetailVM : ViewModel() {

    var playToken: String? = null
    /**
     * Mirrors the favourite flag from the server: set from detail.isCollect on load and flipped
     * only after updateCollectStatus succeeds. The request sends the current value (1 when true),
     * so it must not be toggled before the call.
     */
    var collected: Boolean = false
    /**
     * Face used by details that are not face templates; isFaceAvailable requires its file to
     * exist, and buildFaceList wraps it into a one-item list, or an empty list when null.
     */
    var selectedFace: LocalFaceItem? = null
    /**
     * Null until getDetail succeeds; every type and unlock check that reads it falls back to
     * false, -1 or empty while it is null.
     */
    var detailResponse: VideoDetailResponse? = null
    var selectedIndex = 0
    var videoId: String? = null

    /**
     * One-shot flag: grantAdUnlock sets it when a free count remains, and consumeAdUnlockTimes
     * clears it while consuming one free count.
     */
    var adUnlocked = false
    /**
     * When true, needsUnlock returns false before grantAdUnlock is reached.
     */
    var watchAdRequired = false
    /**
     * When true, checkShowUnlockDialog never posts the dialog.
     */
    var previewShown = false
    var shouldShowRemainDialog = false

    /**
     * Each pair keeps the mutable holder private and exposes a read-only view; all writes use
     * postValue because they happen in IO-dispatcher coroutines or network callbacks rather than
     * on the main thread.
     */
    private val _detailLiveData = MutableLiveData<VideoDetailResponse>()
    val detailLiveData: LiveData<VideoDetailResponse> get() = _detailLiveData
    private val _collectStatusLiveData = MutableLiveData<Boolean>()
    val collectStatusLiveData: LiveData<Boolean> get() = _collectStatusLiveData
    private val _playLiveData = MutableLiveData<PlayResponse>()
    val playLiveData: LiveData<PlayResponse> get() = _playLiveData
    /**
     * Receives only records whose files still exist on disk.
     */
    private val _localFacesLiveData = MutableLiveData<List<LocalFaceItem>>()
    val localFacesLiveData: LiveData<List<LocalFaceItem>> get() = _localFacesLiveData
    private val _faceSelectLiveData = MutableLiveData<Boolean>()
    val faceSelectLiveData: LiveData<Boolean> get() = _faceSelectLiveData
    /**
     * One URL per face template parsed from the extra JSON of the detail.
     */
    private val _coverUrlsLiveData = MutableLiveData<List<String>>()
    val coverUrlsLiveData: LiveData<List<String>> get() = _coverUrlsLiveData
    private val _showDialogLiveData = MutableLiveData<Boolean>()
    val showDialogLiveData: LiveData<Boolean> get() = _showDialogLiveData
    /**
     * Two face image paths for face templates; hasLocalFiles requires both to be non-empty and to
     * exist, and buildFaceList sends them in first-then-second order.
     */
    var facePathPair: Pair<String, String> = "" to ""
    var faceTags = arrayListOf<String>()
    var isAutoPlayEnabled = true
    /**
     * Passed unchanged as templateWidthHeightPair in getMakingInfoJson.
     */
    var faceSize = 0 to 0

    /**
     * For face templates, both paths in facePathPair must exist; otherwise a selectedFace with an
     * existing file is needed, so a null face gives false.
     */
    fun isFaceAvailable(): Boolean {
        return if (isFaceTemplate()) {
            hasLocalFiles()
        } else {
            val face = selectedFace
            !(face == null || !FileUtils.isFileExists(face.path))
        }
    }
    /**
     * Returns an empty list for null or empty input and for any parse failure, including JSON that
     * is not an array, so callers never see an exception.
     */
    private fun parseFaceTemplates(extraJson: String?): List<FuseFaceTemplateInfoItem> {
        if (extraJson.isNullOrEmpty()) return emptyList()
        return try {
            val jsonArray = JsonParser.parseString(extraJson).asJsonArray
            val listType = object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            Gson().fromJson(jsonArray, listType)
        } catch (e: Exception) {
            emptyList()
        }
    }
    /**
     * The short-circuit order matters: grantAdUnlock, which sets adUnlocked when a free count
     * remains, runs only for users who are not VIP, have no free material and need no ad watch.
     * Only lockType 2 can need an unlock; for example, a non-VIP user with no free material and no
     * free count on a lockType 2 detail gets true.
     */
    fun needsUnlock(): Boolean {
        val vip = UserVipManager.isVipActive()
        return !vip && !hasFreeMaterial() && !watchAdRequired &&
                !grantAdUnlock() && detailResponse?.lockType == 2
    }

    /**
     * Returns true and consumes one free count only when a prior grantAdUnlock set adUnlocked; a
     * second call returns false until the flag is set again.
     */
    suspend fun consumeAdUnlockTimes(): Boolean {
        if (!adUnlocked) return false
        adUnlocked = false
        UserVipManager.consumeFreeCount()
        return true
    }

    /**
     * Checks VIP, then free material, then free count, in that order; VIP users and users with
     * neither kind of freebie get null.
     */
    fun getFreeUnlockText(): String? {
        val vip = UserVipManager.isVipActive()
        return when {
            vip -> null
            hasFreeMaterial() -> StringDecoder.decode("", "")
            UserVipManager.hasFreeCount() -> StringDecoder.decode("", "")
            else -> null
        }
    }

    /**
     * Leaves adUnlocked unchanged and returns false when no free count remains.
     */
    fun grantAdUnlock(): Boolean {
        if (!UserVipManager.hasFreeCount()) return false
        adUnlocked = true
        return true
    }

    fun hasLocalFiles(): Boolean {
        val mainPath = facePathPair.first
        val otherPath = facePathPair.second
        return StringUtils2.isNotEmpty(mainPath) && StringUtils2.isNotEmpty(otherPath) &&
                FileUtils.isFileExists(mainPath) && FileUtils.isFileExists(otherPath)
    }

    /**
     * False until detailResponse is loaded; the result is passed as isVideo in getMakingInfoJson.
     */
    fun isMatchingTemplateType(): Boolean {
        val detail = detailResponse ?: return false
        return TemplateTypes.isMatching(detail.templateType, detail.videoType)
    }

    /**
     * Each guard returns false without posting; only when none applies does it post true to
     * showDialogLiveData and return true, so the caller gets the same answer the observer sees.
     */
    fun checkShowUnlockDialog(): Boolean {
        if (previewShown) return false
        if (UnlockDialogPolicy.isSuppressed()) return false
        if (UnlockDialogPolicy.isWheelPending()) return false
        if (!UserVipManager.shouldFetchConfig()) return false
        _showDialogLiveData.postValue(true)
        return true
    }

    /**
     * Unlike needsUnlock, this takes the lock type as an argument and treats any value other than
     * 0 or 1 as locked. For a non-VIP user with a free count and no free material, lockType 2
     * gives true while lockType 1 gives false.
     */
    fun needsAdUnlock(lockType: Int): Boolean {
        val vip = UserVipManager.isVipActive()
        if (vip) return false
        if (hasFreeMaterial()) return false
        if (!UserVipManager.hasFreeCount()) return false
        return lockType != 0 && lockType != 1
    }

    /**
     * Returns an empty string before the detail loads. Null detail fields become empty strings,
     * and the id fills both id and templateId. The extra JSON URL is both stored raw and parsed
     * into templateInfoList, output paths are left empty, and a watermark is requested for non-VIP
     * users.
     */
    fun getMakingInfoJson(): String {
        val detail = detailResponse ?: return ""
        return Gson().toJson(
            FaceMakingInfo(
                templateName = detail.name ?: "",
                id = detail.id ?: "",
                templateType = detail.templateType,
                lockType = detail.lockType,
                videoType = detail.videoType,
                modelId = detail.uiJsonUrl ?: "",
                projectId = detail.configJsonUrl ?: "",
                coverImg = detail.coverUrl ?: "",
                coverGifImg = detail.coverGifUrl ?: "",
                videoId = detail.videoId ?: "",
                templateId = detail.id ?: "",
                templateFaceId = detail.extraJsonUrl ?: "",
                templateInfoList = parseFaceTemplates(detail.extraJsonUrl),
                templateWidthHeightPair = faceSize,
                localFaceList = buildFaceList(),
                isVideo = isMatchingTemplateType(),
                privateOutputFilePath = "",
                publicOutputFilePath = "",
                hasWatermark = !UserVipManager.isVipActive()
            )
        )
    }

    /**
     * Face templates always yield two items stamped with the current time, even when the paths are
     * empty; isFaceAvailable is the check that those files exist.
     */
    private fun buildFaceList(): List<LocalFaceItem> {
        return if (isFaceTemplate()) {
            listOf(
                LocalFaceItem(
                    path = facePathPair.first,
                    time = System.currentTimeMillis()
                ),
                LocalFaceItem(
                    path = facePathPair.second,
                    time = System.currentTimeMillis()
                )
            )
        } else {
            listOfNotNull(selectedFace)
        }
    }

    /**
     * Does nothing when the tracker has no current info.
     */
    fun trackEvent(eventName: String, params: String = "") {
        val info = VideoEffectTracker.currentTrackInfo() ?: return
        VideoEffectTracker.track(eventName, info, params)
    }

    /**
     * Missing detail or type values become -1 before being passed to both TemplateTypes checks.
     */
    fun isFaceTemplate(): Boolean {
        val templateType = detailResponse?.templateType ?: -1
        val videoType = detailResponse?.videoType ?: -1
        return TemplateTypes.isFaceTemplateType(templateType, videoType) ||
                TemplateTypes.isFaceVideoType(templateType, videoType)
    }

    /**
     * Builds one URL per parsed template by appending that face's x, y, width and height to the
     * cover URL, separated by decoded strings; having no templates posts an empty list.
     */
    private fun postFaceCoordinates() {
        val detail = detailResponse ?: return
        _coverUrlsLiveData.postValue(
            parseFaceTemplates(detail.extraJsonUrl).map { item ->
                "${detail.coverUrl}${StringDecoder.decode("", "")}${item.faceInfo.x}${StringDecoder.decode("", "")}${item.faceInfo.y}${StringDecoder.decode("", "")}${item.faceInfo.width}${StringDecoder.decode("", "")}${item.faceInfo.height}"
            }
        )
    }

    /**
     * A missing cached config counts as zero, so it returns false.
     */
    fun hasFreeMaterial(): Boolean {
        val config = AdFocusedUserService.getCachedWheelConfig()
        return (config?.freeUseMaterial ?: 0) > 0
    }

    /**
     * Skips the request when videoId is null or empty; the later !! relies on this check.
     */
    fun addPreviewNum(): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(videoId)) {
            return@launch
        }
        RetrofitHelper.instance.postSilently(
            StringDecoder.decode("", ""),
            AddPreviewNumRequest(
                videoId = videoId!!
            )
        )
    }

    /**
     * collectLatest keeps observing the DAO flow, so every database change, such as one made by
     * deleteLocalFace, re-posts the filtered list until viewModelScope is cleared.
     */
    private fun loadLocalFaces(): Job = viewModelScope.launch(Dispatchers.IO) {
        NiceDatabase.getDatabase().getLocalFaceDao().getAll().collectLatest { items ->
            val validItems = items.filter { item ->
                FileUtils.isFileExists(item.path)
            }
            _localFacesLiveData.postValue(validItems.toList())
        }
    }

    /**
     * videoType is always sent as 1. On failure, null is posted to detailLiveData, so observers
     * must handle a null value.
     */
    fun getDetail(): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(videoId)) {
            return@launch
        }
        RetrofitHelper.instance.request(
            path = StringDecoder.decode("", ""),
            data = VideoDetailRequest(videoId = videoId!!, videoType = 1),
            successBlock = object : HttpResultCallback<HttpResult<VideoDetailResponse>>() {
                // collected and detailResponse are set before anything is posted and before
                // isFaceTemplate runs, because isFaceTemplate and postFaceCoordinates read
                // detailResponse.
                override fun onSuccess(result: HttpResult<VideoDetailResponse>) {
                    val detail = result.data
                    collected = detail.isCollect
                    detailResponse = detail
                    _detailLiveData.postValue(detail)
                    if (!isFaceTemplate()) {
                        loadLocalFaces()
                    } else {
                        _faceSelectLiveData.postValue(true)
                        postFaceCoordinates()
                    }
                }
            },
            failBlock = { _detailLiveData.postValue(null) }
        )
    }

    /**
     * If the loadLocalFaces collector is running, it picks up the deletion and re-posts the list.
     */
    fun deleteLocalFace(localFace: LocalFaceItem): Job = viewModelScope.launch(Dispatchers.IO) {
        NiceDatabase.getDatabase().getLocalFaceDao().delete(localFace)
    }

    /**
     * Uses the same empty-videoId guard as addPreviewNum, so the !! below cannot fail.
     */
    fun addClickMakeNum(): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(videoId)) {
            return@launch
        }
        RetrofitHelper.instance.postSilently(
            StringDecoder.decode("", ""),
            AddPreviewNumRequest(
                videoId = videoId!!
            )
        )
    }

    /**
     * Sends the current collected state; only on success is that state flipped and true posted, so
     * observers should read collected rather than the posted value. Failures only print the stack
     * trace.
     */
    fun updateCollectStatus(): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(videoId)) {
            return@launch
        }
        RetrofitHelper.instance.request(
            path = StringDecoder.decode("", ""),
            data = CollectRequest(
                videoId = videoId!!,
                status = if (collected) 1 else 0
            ),
            successBlock = object : HttpResultCallback<HttpResult<*>>() {
                override fun onSuccess(result: HttpResult<*>) {
                    collected = !collected
                    _collectStatusLiveData.postValue(true)
                }
            },
            failBlock = { e ->
                e.printStackTrace()
            }
        )
    }

    /**
     * Needs both videoId and id from the loaded detail; if either is missing, or the detail has
     * not loaded, the job ends without a request.
     */
    fun requestPlayAuth(): Job = viewModelScope.launch(Dispatchers.IO) {
        if (StringUtils2.isEmpty(detailResponse?.videoId)) {
            return@launch
        }
        if (StringUtils2.isEmpty(detailResponse?.id)) {
            return@launch
        }
        RetrofitHelper.instance.request(
            path = StringDecoder.decode("", ""),
            data = PlayRequest(
                videoId = detailResponse?.videoId!!,
                templateId = detailResponse?.id,
                endActive = 1
            ),
            successBlock = object : HttpResultCallback<HttpResult<PlayResponse>>() {
                override fun onSuccess(result: HttpResult<PlayResponse>) {
                    // A response with an empty playAuth is dropped, so playLiveData only receives
                    // responses with a non-empty playAuth.
                    if (StringUtils2.isNotEmpty(result.data.playAuth)) {
                        _playLiveData.postValue(result.data)
                    }
                }
            }
        )
    }
}
