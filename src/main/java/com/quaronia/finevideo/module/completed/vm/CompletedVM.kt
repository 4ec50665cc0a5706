/*
 * Backs the screen shown after a face-making export. readIntentExtras fills the flags and a parsed
 * FaceMakingInfo from the launching Intent, then updateLabels picks the two labels that
 * applyEffectTrack reports. Most other methods read faceMakingInfo, so they return empty strings
 * or false, or do nothing, until readIntentExtras has parsed it. Network work runs in
 * viewModelScope on Dispatchers.IO. fetchRecommendList fills videoItems and videoTemplates and
 * reports through the LiveData from getHasVideosLiveData, while launchAddMakeNum and
 * consumeFreeUseTime send a make-count request and then refresh AdFocusedUserService data.
 */
package com.quaronia.finevideo.module.completed.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddMakeNumRequest
import com.quaronia.finevideo.http.bean.RecommendVideoResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.mvp.model.VideoTemplateItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.utils.FileUtils
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserService
import unnamed.EventMessage
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringHelper
import unnamed.UserVipManager
import unnamed.VideoEffectTracker
import unnamed.WatermarkRules
import unnamed.EventBus
import kotlinx.coroutines.Dispatchers

class CompletedVM : ViewModel() {

    /**
     * Stays null until readIntentExtras parses a non-empty JSON extra, and also stays null if that
     * parse throws.
     */
    var faceMakingInfo: FaceMakingInfo? = null
    var shareMode = false
    var memberOnly = false
    var restoreMode = false
    var autoSave = false
    var preview = false
    var primaryLabel = StringDecoder.decode("", "")
    var secondaryLabel = ""
    var hasPaidMaterial = false
    /**
     * Holds the raw JSON text from the Intent even when parsing it fails; only this class can
     * write it.
     */
    var faceMakingJson = ""
        private set

    /**
     * Filled by fetchRecommendList. videoItems holds every item of the chosen entry, ad items
     * included, while videoTemplates holds only the converted non-ad items whose itemType is 1 or
     * 3.
     */
    val videoItems = ArrayList<VideoItem>()
    val videoTemplates = ArrayList<VideoTemplateItem>()
    /**
     * Updated with postValue, which may be called from any thread, including the IO dispatcher
     * these coroutines use.
     */
    private val hasVideosData = MutableLiveData<Boolean>()

    fun readIntentExtras(intent: Intent) {
        shareMode = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        restoreMode = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        preview = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        memberOnly = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        hasPaidMaterial = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        // Only this block is guarded. If the JSON is malformed, faceMakingInfo keeps its previous
        // value while faceMakingJson still holds the raw text.
        try {
            faceMakingJson = intent.getStringExtra(StringDecoder.decode("", "")).orEmpty()
            if (faceMakingJson.isNotEmpty()) {
                faceMakingInfo = Gson().fromJson(faceMakingJson, FaceMakingInfo::class.java)
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
        // The labels depend on restoreMode and faceMakingInfo, so they are chosen only after both
        // have been read.
        updateLabels()
    }

    /**
     * Chooses the label pair in priority order: restoreMode first, then a missing faceMakingInfo,
     * then the export type. SHARE and SET_WALLPAPER each get their own pair, and every other type
     * shares one.
     */
    fun updateLabels() {
        if (restoreMode) {
            primaryLabel = StringDecoder.decode("", "")
            secondaryLabel = StringDecoder.decode("", "")
            return
        }
        if (faceMakingInfo == null) {
            primaryLabel = StringDecoder.decode("", "")
            secondaryLabel = StringDecoder.decode("", "")
            return
        }
        when (faceMakingInfo!!.exportType) {
            FaceMakingExportType.SHARE -> {
                primaryLabel = StringDecoder.decode("", "")
                secondaryLabel = StringDecoder.decode("", "")
            }

            FaceMakingExportType.SET_WALLPAPER -> {
                primaryLabel = StringDecoder.decode("", "")
                secondaryLabel = StringDecoder.decode("", "")
            }

            else -> {
                primaryLabel = StringDecoder.decode("", "")
                secondaryLabel = StringDecoder.decode("", "")
            }
        }
    }

    fun getHasVideosLiveData(): LiveData<Boolean> = hasVideosData

    /**
     * Requests the first page of up to 10 items for the current template; when there is no
     * faceMakingInfo, the templateId sent is empty.
     */
    fun fetchRecommendList() = viewModelScope.launch(Dispatchers.IO) {
        val request = VideoListRequest(
            page = 1,
            pageSize = 10,
            templateId = getTemplateId().orEmpty()
        )
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            object : HttpResultCallback<HttpResult<RecommendVideoResponse>>() {
                override fun onSuccess(data: HttpResult<RecommendVideoResponse>) {
                    val items = data.data.videos
                    if (items.isNotEmpty()) {
                        // Both lists are cleared for each entry that has templates, so after the
                        // loop they hold only the last such entry's items. For example, entries A
                        // with 3 items and B with 2 items leave videoItems with 2 items. Entries
                        // without templates leave the lists untouched.
                        items.forEach { entry ->
                            if (!entry.videoTemplates.isNullOrEmpty()) {
                                videoItems.clear()
                                videoTemplates.clear()
                                entry.videoTemplates.forEach { templateItem ->
                                    videoItems.add(templateItem)
                                    // Ad items stay in videoItems but are never converted; only
                                    // itemType 1 or 3 becomes a VideoTemplateItem.
                                    if (!templateItem.isAdItemType && (templateItem.itemType == 1 || templateItem.itemType == 3)) {
                                        val template = VideoTemplateItem()
                                        template.exchangeByVideoItem(templateItem)
                                        videoTemplates.add(template)
                                    }
                                }
                            }
                        }
                    }
                    // Also posted when the response has no videos, in which case the lists are not
                    // cleared, so the value is false unless items from an earlier call remain.
                    hasVideosData.postValue(videoItems.isNotEmpty())
                }
            }
        ) { }
    }

    /**
     * Wraps the callback request as a suspend call that resumes with true from onSuccess and with
     * false from the trailing lambda. useFreeUse is sent as 1 when true and 0 when false.
     */
    private suspend fun sendAddMakeNum(useFreeUse: Boolean): Boolean = suspendCoroutine { continuation ->
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AddMakeNumRequest(getTemplateId(), if (useFreeUse) 1 else 0),
            object : HttpResultCallback<HttpResult<Unit>>() {
                override fun onSuccess(data: HttpResult<Unit>) {
                    continuation.resume(true)
                }
            }
        ) { error -> continuation.resume(false) }
    }

    fun launchAddMakeNum() = viewModelScope.launch(Dispatchers.IO) {
        // Free material is used only when memberOnly is set, hasPaidMaterial is not, and there is
        // no active VIP. For example, memberOnly=true, hasPaidMaterial=false and no VIP gives
        // true, which also leads to fetchWheelConfig.
        val shouldUseFreeMaterial = memberOnly && !hasPaidMaterial && !UserVipManager.isVipActive()
        // Suspends until the count request answers, so fetchWheelConfig runs only after it.
        sendAddMakeNum(shouldUseFreeMaterial)
        if (shouldUseFreeMaterial) {
            AdFocusedUserService.fetchWheelConfig()
        }
    }

    /**
     * Always counts as a free use regardless of the flags, then refreshes business info once the
     * request has answered.
     */
    fun consumeFreeUseTime() = viewModelScope.launch(Dispatchers.IO) {
        sendAddMakeNum(true)
        AdFocusedUserService.fetchBusinessInfo()
    }

    /**
     * Saves a record only when faceMakingInfo exists and its public output file is on disk;
     * otherwise nothing happens.
     */
    fun saveUploadVideo() = viewModelScope.launch(Dispatchers.IO) {
        if (faceMakingInfo == null) return@launch
        faceMakingInfo?.let { info ->
            if (FileUtils.isFileExists(info.publicOutputFilePath)) {
                val video = UploadVideo()
                video.title = info.templateName
                video.templateId = info.templateId
                // 2000 for videos, 2002 otherwise
                video.creationType = if (info.isVideo) 2000 else 2002
                // Takes the text after the last match of the decoded string. If there is no match,
                // lastIndexOf returns -1 and the whole path becomes the name.
                val fileName = info.publicOutputFilePath.substring(info.publicOutputFilePath.lastIndexOf(StringDecoder.decode("", "")) + 1)
                video.fileName = fileName
                video.filePath = info.publicOutputFilePath
                video.faceMakingInfoJson = Gson().toJson(faceMakingInfo)
                video.createDate = Date()
                EventBus.getDefault().post(EventMessage<Any>(10010))
                video.save()
            }
        }
    }

    /**
     * A SHARE export maps to SHARE_AFTER_REMOVE_WATERMARK and any other type maps to
     * REMOVE_WATERMARK, which is passed to clone before serialising. Returns an empty string when
     * there is no info, or when clone or toJson throws.
     */
    fun buildExportJson(): String {
        if (faceMakingInfo == null) return ""
        val exportType = if (faceMakingInfo!!.exportType == FaceMakingExportType.SHARE) {
            FaceMakingExportType.SHARE_AFTER_REMOVE_WATERMARK
        } else {
            FaceMakingExportType.REMOVE_WATERMARK
        }
        return try {
            Gson().toJson(faceMakingInfo!!.clone(exportType, false))
        } catch (error: Exception) {
            error.printStackTrace()
            ""
        }
    }

    /**
     * Does nothing when the tracker has no current track info.
     */
    fun updateEffectTrack(templateId: String) {
        VideoEffectTracker.currentTrackInfo()?.let { track ->
            VideoEffectTracker.trackWithInfo(StringDecoder.decode("", ""), track, templateId)
        }
    }

    /**
     * Reports the labels chosen by updateLabels, so it sends their initial values if
     * readIntentExtras has not run.
     */
    fun applyEffectTrack(templateId: String) {
        VideoEffectTracker.trackModuleEvent(
            parentModuleName = primaryLabel,
            templateId = templateId,
            from = null,
            moduleName = secondaryLabel,
            map = VideoEffectTracker.currentTrackInfo()
        )
    }

    fun getPublicOutputPath(): String = faceMakingInfo?.publicOutputFilePath.orEmpty()

    fun getPrivateOutputPath(): String = faceMakingInfo?.privateOutputFilePath.orEmpty()

    private fun getTemplateId(): String = faceMakingInfo?.templateId.orEmpty()

    /**
     * Returns true only when a private output path exists, WatermarkRules accepts the template
     * category and aspect ratio as a legacy or export combo, and the info reports a watermark.
     * Each value defaults to -1 if the info is null.
     */
    fun needsWatermarkRemoval(): Boolean {
        if (faceMakingInfo == null) return false
        if (StringHelper.isEmpty(faceMakingInfo?.privateOutputFilePath)) return false
        val templateCategory = faceMakingInfo?.templateType ?: -1
        val videoAspectRatio = faceMakingInfo?.videoType ?: -1
        if (!WatermarkRules.isLegacyCombo(templateCategory, videoAspectRatio) &&
            !WatermarkRules.isExportCombo(templateCategory, videoAspectRatio)
        ) {
            return false
        }
        return faceMakingInfo?.hasWatermark == true
    }
}
