/*
 * Runs one face-fusion job for the making screen and reports its outcome through LiveData.
 * parseIntent must come first: it reads the flags and the FaceMakingInfo JSON, and posts an error
 * if parsing fails. Otherwise it posts a cover for an image or requests play data for a video, and
 * then starts fusion. Fusion Base64-encodes the local faces, pairs them with template face ids,
 * calls TCNetHelper.fuseFace on the IO dispatcher and writes the returned image to the cache. It
 * then posts the cache path for a video, or a copied public path for an image.
 */
package com.quaronia.finevideo.module.making.vm

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.PlayRequest
import com.quaronia.finevideo.http.bean.PlayResponse
import com.quaronia.finevideo.module.detail.face.bean.FaceMakingInfo
import com.quaronia.finevideo.module.making.TemplateMakingActivity
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VideoEffectTracker
import unnamed.ViewUtils

class TemplateMakingVM : ViewModel() {

    /**
     * Set only after parseIntent succeeds. The fusion job writes the output paths into it, so
     * getFaceInfoToJsonValue includes them once fusion has finished.
     */
    var faceMakingInfo: FaceMakingInfo? = null
    var isPublishing = false
    var isEditMode = false
    var progressStep = 0
    val loadingMessages = listOf(
        TemplateMakingActivity.PLACEHOLDER_TEXT_1,
        TemplateMakingActivity.PLACEHOLDER_TEXT_2,
        TemplateMakingActivity.PLACEHOLDER_TEXT_3
    )

    /**
     * Kept so that cancelFaceFusionJob can stop the job; viewModelScope also cancels it when the
     * view model is cleared.
     */
    private var faceFusionJob: Job? = null

    /**
     * Each MutableLiveData is private and exposed read-only, so only this class posts values.
     */
    private val _playResponseLiveData = MutableLiveData<PlayResponse>()
    val playResponseLiveData: LiveData<PlayResponse> get() = _playResponseLiveData
    private val _coverLiveData = MutableLiveData<String?>()
    val coverLiveData: LiveData<String?> get() = _coverLiveData
    private val _errorLiveData = MutableLiveData<String>()
    val errorLiveData: LiveData<String> get() = _errorLiveData
    private val _videoPathLiveData = MutableLiveData<String?>()
    val videoPathLiveData: LiveData<String?> get() = _videoPathLiveData
    private val _publicPathLiveData = MutableLiveData<String?>()
    val publicPathLiveData: LiveData<String?> get() = _publicPathLiveData

    /**
     * Both flags default to false. A malformed, empty or missing JSON extra yields null, either
     * from Gson or from the catch, so one error post covers all three cases.
     */
    fun parseIntent(intent: Intent) {
        isPublishing = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        isEditMode = intent.getBooleanExtra(StringDecoder.decode("", ""), false)
        val info = try {
            Gson().fromJson(intent.getStringExtra(StringDecoder.decode("", "")), FaceMakingInfo::class.java)
        } catch (e: Exception) {
            null
        }
        if (info == null) {
            _errorLiveData.postValue(StringDecoder.decode("", ""))
            return
        }
        faceMakingInfo = info
        // An image gets its cover at once, preferring the GIF cover when it is non-empty. A video
        // requests play data instead. Fusion starts in both cases.
        if (info.isVideo) requestPlayAuth(info) else _coverLiveData.postValue(info.coverGifImg.ifEmpty { info.coverImg })
        startFaceFusion(info)
    }

    private fun requestPlayAuth(info: FaceMakingInfo) {
        // Without a video id no request is sent, and playResponseLiveData never emits.
        if (StringUtils2.isEmpty(info.videoId)) return
        RetrofitHelper.instance.request(
            path = StringDecoder.decode("", ""),
            data = PlayRequest(videoId = info.videoId, templateId = info.id, endActive = 1),
            successBlock = object : HttpResultCallback<HttpResult<PlayResponse>>() {
                override fun onSuccess(result: HttpResult<PlayResponse>) {
                    _playResponseLiveData.postValue(result.data)
                }
            }
        )
    }

    private fun startFaceFusion(info: FaceMakingInfo) {
        faceFusionJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val faces = info.localFaceList
                // With no templateInfoList, the first local face goes to templateFaceId. Otherwise
                // template face i takes local face i, and extra template faces reuse the last one:
                // 3 template faces and 2 local faces give indexes 0, 1, 1. An empty local list
                // throws, and the catch turns that into an error.
                val mergeInfos = if (info.templateInfoList.isEmpty()) {
                    listOf(MergeInfo(info.templateFaceId, encodeFile(faces[0].path)))
                } else {
                    info.templateInfoList.mapIndexed { index, item ->
                        MergeInfo(item.faceId, encodeFile(faces[minOf(index, faces.lastIndex)].path))
                    }
                }
                val response = TCNetHelper.fuseFace(mergeInfos, info.modelId, info.projectId).response
                val fusedImage = response.fusedImage
                // A null image counts as failure. The server's message is tracked and posted, or a
                // decoded default message when there is none.
                if (fusedImage == null) {
                    logTemplateEvent(StringDecoder.decode("", ""), response.error?.message.orEmpty())
                    _errorLiveData.postValue(response.error?.message ?: StringDecoder.decode("", ""))
                    return@launch
                }
                val privatePath = FileUtils.getCacheDirPath() + File.separator + FileUtils.createFileName(StringDecoder.decode("", ""))
                File(privatePath).writeBytes(Base64.decode(fusedImage, Base64.NO_WRAP))
                info.privateOutputFilePath = privatePath
                // A video posts only the cache path. An image is also copied to a public path,
                // which the media scanner is told about, and that path is stored and posted.
                if (info.isVideo) {
                    _videoPathLiveData.postValue(privatePath)
                } else {
                    val publicPath = FileUtils.newPublicFilePath(StringDecoder.decode("", ""))
                    FileUtils.copyFile(File(privatePath), publicPath)
                    ViewUtils.notifyMediaScanner(publicPath)
                    info.publicOutputFilePath = publicPath
                    _publicPathLiveData.postValue(publicPath)
                }
            } catch (e: Exception) {
                // Rethrowing CancellationException lets cancellation stop the coroutine instead of
                // being reported as a fusion error.
                if (e is kotlinx.coroutines.CancellationException) throw e
                logTemplateEvent(StringDecoder.decode("", ""), e.message.orEmpty())
                _errorLiveData.postValue(StringDecoder.decode("", ""))
            }
        }
    }

    /**
     * Reads the whole file into memory. NO_WRAP produces one Base64 line with no line breaks.
     */
    private fun encodeFile(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)

    /**
     * Does nothing when no job is running; clearing the field makes a repeat call do nothing as
     * well.
     */
    fun cancelFaceFusionJob() {
        faceFusionJob?.cancel()
        faceFusionJob = null
    }

    /**
     * Empty text when parseIntent never stored an info.
     */
    fun getFaceInfoToJsonValue(): String = faceMakingInfo?.let { Gson().toJson(it) }.orEmpty()

    /**
     * This and the two methods below do nothing when VideoEffectTracker has no track info.
     */
    fun logEvent(event: String) {
        VideoEffectTracker.getTrackInfo()?.let { VideoEffectTracker.trackEvent(event, it) }
    }

    fun logTemplateEvent(event: String, message: String) {
        VideoEffectTracker.getTrackInfo()?.let { VideoEffectTracker.trackEvent(event, it, message) }
    }

    fun logAdLoadEvent(event: String, message: String?) {
        VideoEffectTracker.getTrackInfo()?.let { VideoEffectTracker.trackAdEvent(event, it, message) }
    }
}
