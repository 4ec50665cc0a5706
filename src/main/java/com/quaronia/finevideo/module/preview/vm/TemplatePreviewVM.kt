/*
 * Holds the state behind a template preview screen. loadFromIntent parses a JSON FaceMakingInfo
 * from the launching intent and posts its private output path. Each export action records an
 * export type, then saveFileToDcim copies the private file to a new public path on the IO
 * dispatcher and reports the outcome through resultData. makingInfo is the shared state most
 * methods read, and while it is null, exports, path posting and exposure reporting do nothing.
 * Results reach observers only through LiveData postValue, which is what lets the background
 * coroutines publish them.
 */
package com.quaronia.finevideo.module.preview.vm

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AddPreviewNumRequest
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingExportType
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashRewardType
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserService
import unnamed.Logger
import unnamed.PreviewState
import unnamed.StringDecoder
import unnamed.TrackUtils
import unnamed.ViewUtils

class TemplatePreviewVM : ViewModel() {

    private val _previewPathData = MutableLiveData<String>()
    val previewPathData: LiveData<String>
        get() = _previewPathData

    private val _messageData = MutableLiveData<String>()
    val messageData: LiveData<String>
        get() = _messageData

    private val _resultData = MutableLiveData<Boolean>()
    val resultData: LiveData<Boolean>
        get() = _resultData

    private val _eventData = MutableLiveData<String>()
    val eventData: LiveData<String>
        get() = _eventData

    var isSaved = false
    private var infoJson = ""
    var isPreviewOnly = false
    /**
     * Read by canShowFreeUse; once true, the free-use offer is hidden.
     */
    var adWatched = false
    var progress = 0.0
    var tag: String? = null


    val templateTag: String = StringDecoder.decode("", "")
    val trackKey: String = StringDecoder.decode("", "")

    /**
     * Each export action sets this before saving, and buildInfoJson and trackExportEvent read it,
     * so it reflects the last action started, not the last one finished.
     */
    var exportType = FaceMakingExportType.STORE_TO_DCIM
    var showOnboarding = true

    var makingInfo: FaceMakingInfo? = null

    var canExport = true

    /**
     * Filled from an intent extra in loadFromIntent and false by default; when true, the free-use
     * offer is hidden.
     */
    private var isLocked = false
    var lockType = 0

    /**
     * A failure at any step posts a message instead of throwing. Fields assigned before the
     * failing step keep their new values: malformed JSON leaves infoJson and isPreviewOnly updated
     * but makingInfo unchanged. When the JSON yields null, lockType falls back to 4 and
     * postPreviewPath posts nothing.
     */
    fun loadFromIntent(intent: Intent) {
        try {
            infoJson = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            isPreviewOnly = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            makingInfo = Gson().fromJson(infoJson, FaceMakingInfo::class.java)
            lockType = makingInfo?.lockType ?: 4
            isLocked = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
            postPreviewPath()
        } catch (e: Exception) {
            e.printStackTrace()
            _messageData.postValue(StringDecoder.decode("", ""))
        }
    }

    fun postPreviewPath() {
        makingInfo?.let {
            _previewPathData.postValue(it.privateOutputFilePath)
        }
    }

    /**
     * Serializes a clone that carries the current exportType and the existing watermark flag.
     * Returns an empty string when makingInfo is null or serialization fails; a failure also posts
     * a message.
     */
    fun buildInfoJson(): String {
        return makingInfo?.let {
            try {
                Gson().toJson(it.clone(exportType,it.hasWatermark))
            }catch (e:Exception){
                e.printStackTrace()
                _messageData.postValue(StringDecoder.decode("", ""))
                ""
            }
        }.orEmpty()
    }

    fun exportToDcim() {
        exportType = FaceMakingExportType.STORE_TO_DCIM
        saveFileToDcim()
        trackEventWithValue(StringDecoder.decode("", ""))
    }

    fun trackExportEvent() {
        // Only DCIM and share are tracked here; other export types do nothing.
        when (exportType) {
            FaceMakingExportType.STORE_TO_DCIM -> trackEventWithValue(StringDecoder.decode("", ""))
            FaceMakingExportType.SHARE -> trackEventWithValue(StringDecoder.decode("", ""))
            else -> {}
        }
    }


    /**
     * The reward is requested only when a config exists and materialCashStatus is 0. A non-null
     * result is posted to eventData, and a null result is only logged.
     */
    fun checkNewUserCashReward() {
        val materialMgr = NewUserCashActivityMgr.instance
        val config = materialMgr.getConfig() ?: return
        if (config.materialCashStatus == 0) {
            viewModelScope.launch {
                materialMgr.requestReward(NewUserCashRewardType.TEMPLATE_MAKE)?.let {
                    _eventData.postValue(it)
                } ?: run {
                    Logger.error(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                }
            }
        }
    }


    fun share() {
        exportType = FaceMakingExportType.SHARE
        saveFileToDcim()
        trackEventWithValue(StringDecoder.decode("", ""))
    }

    fun setWallpaper() {
        exportType = FaceMakingExportType.SET_WALLPAPER
        saveFileToDcim()
    }

    fun setWallpaperFromPreview() {
        exportType = FaceMakingExportType.SET_WALLPAPER_THOUGH_PREVIEW
        saveFileToDcim()
    }


    /**
     * Returns the launched Job. If the public copy already exists, success is reported without
     * copying again, so repeated exports reuse the first file.
     */
    fun saveFileToDcim() = viewModelScope.launch(Dispatchers.IO) {
        val makingInfo = makingInfo ?: return@launch
        if (FileUtils.isFileExists(makingInfo.publicOutputFilePath)) {
            _resultData.postValue(true)
            return@launch
        }
        // The argument to newPublicFilePath depends only on whether the output is a video.
        val bgMusic =
            if (makingInfo.isVideo) StringDecoder.decode("", "") else StringDecoder.decode("", "")
        val srcFile = File(makingInfo.privateOutputFilePath)
        // The temp directory is emptied before each fresh copy, but not when an earlier public
        // copy is reused.
        clearTempFiles()
        val targetFilePath =
            FileUtils.newPublicFilePath(bgMusic)
        try {
            FileUtils.copyFile(
                srcFile, targetFilePath
            )
            // publicOutputFilePath is stored only after the copy and the scan notice succeed, so
            // after a failure the next call tries the copy again.
            ViewUtils.notifyMediaScanner(targetFilePath)
            makingInfo.publicOutputFilePath = targetFilePath
            _resultData.postValue(true)
        } catch (e: Exception) {
            e.printStackTrace()
            _resultData.postValue(false)
        }

    }

    /**
     * Sends the template id silently on IO and posts nothing back; a null makingInfo sends
     * nothing.
     */
    fun addExposureNum() = viewModelScope.launch(Dispatchers.IO) {
        makingInfo?.let {
            RetrofitHelper.instance.postSilently(
                StringDecoder.decode("", ""), AddPreviewNumRequest(it.templateId)
            )
        }
    }

    fun trackAction(action: String) {
        TrackUtils.track(
            trackKey,
            action,
            extra = null,
            subKey = "",
            mCurrentInfo = TrackUtils.currentInfo()
        )
    }


    fun clearTempFiles() {
        FileUtils.deleteDir(FileUtils.tempDir())
    }


    /**
     * True only when a cached wheel config exists, its freeUseMaterial is positive, no ad has been
     * watched and the template is not locked. For example, freeUseMaterial 2 with adWatched true
     * gives false, and a null config gives null, which the == true check turns into false.
     */
    val canShowFreeUse: Boolean
        get() {
            val isFreeUseAvailable = AdFocusedUserService.getCachedWheelConfig()
                ?.let {
                    it.freeUseMaterial > 0 && !adWatched && !isLocked
            }
            return isFreeUseAvailable == true
        }

    fun resetState() {
        PreviewState.reset()
    }

    fun trackPreviewEvent(key: String) {
        TrackUtils.currentInfo()?.let {
            TrackUtils.trackEvent(StringDecoder.decode("", ""), it, key)
        }
    }

    /**
     * Does nothing when TrackUtils has no current info; value defaults to an empty string.
     */
    fun trackEventWithValue(key: String, value: String = "") {
        TrackUtils.currentInfo()?.let {
            TrackUtils.trackWithValue(key, it, value)
        }
    }

    /**
     * Both path getters return an empty string rather than null when makingInfo is absent.
     */
    fun getPublicOutputPath(): String {
        return makingInfo?.publicOutputFilePath ?: ""
    }

    fun getPrivateOutputPath(): String {
        return makingInfo?.privateOutputFilePath ?: ""
    }
}
