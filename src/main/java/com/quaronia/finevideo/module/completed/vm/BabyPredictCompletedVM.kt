/*
 * Drives the result screen of a baby-prediction flow. It restores a BabyPredictInfo from an
 * Intent, then runs a two-step remote pipeline: a parent photo is fused into a template face, and
 * the fused image is style-converted and saved as a local file. Girl and boy results are kept in
 * separate path fields, so producing one does not overwrite the other, and selectGirl records
 * which was set last. Network work runs on IO inside scopeNetLife and reports through three
 * channels: progress via loadingLiveData, the saved path via imagePathLiveData, and error text via
 * messageLiveData. restoreFromIntent must run first, since every request reads its inputs from
 * babyPredictInfo.
 */
package com.quaronia.finevideo.module.completed.vm

import android.content.Intent
import android.util.Base64

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.UriUtils
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.utils.FileUtils

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AIEffectErrorInfo
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2
import unnamed.isEmpty
import unnamed.isNotEmpty

class BabyPredictCompletedVM : ViewModel() {

    /**
     * Null until restoreFromIntent parses it; supplies the parent photos and the per-gender
     * project, model and template face ids.
     */
    var babyPredictInfo: BabyPredictInfo? = null

    private val _infoLiveData = MutableLiveData<BabyPredictInfo?>()
    val infoLiveData: LiveData<BabyPredictInfo?> get() = _infoLiveData

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> get() = _loadingLiveData

    /**
     * The UnPeek variants are meant to avoid replaying an earlier path or message to a newly
     * attached observer; only read-only views are exposed.
     */
    private val _imagePathLiveData = UnPeekLiveData("")
    val imagePathLiveData: ProtectedUnPeekLiveData<String> get() = _imagePathLiveData

    private val _messageLiveData = UnPeekLiveData("")
    val messageLiveData: ProtectedUnPeekLiveData<String> get() = _messageLiveData

    var selectGirl: Boolean = true

    var girlCompletedFilePath: String? = null

    var boyCompletedFilePath: String? = null

    var requestTag: String = StringDecoder.decode("", "")

    /**
     * Parses the JSON extra and seeds only the selected gender's path field, leaving the other
     * null. A missing extra becomes "", for which Gson returns null, so selectGirl falls back to
     * true; any exception posts null so the observer can react.
     */
    fun restoreFromIntent(intent: Intent) {
        try {
            val jsonStr = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
            babyPredictInfo = Gson().fromJson(jsonStr, BabyPredictInfo::class.java)
            selectGirl = babyPredictInfo?.isSelectGirl ?: true
            if (selectGirl) {
                girlCompletedFilePath = babyPredictInfo?.completedFilePath
            } else {
                boyCompletedFilePath = babyPredictInfo?.completedFilePath
            }
            _infoLiveData.postValue(babyPredictInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            _infoLiveData.postValue(null)
        }
    }

    /**
     * 人脸融合，成功后再进行风格转换
     */
    fun requestImageFaceFusion(isSelectGirl: Boolean) = scopeNetLife(Dispatchers.IO) {
        // Loading is cleared here on the early return, on a server error and in catch; once a
        // fused image arrives, requestConvert's finally clears it instead.
        _loadingLiveData.postValue(true)
        var originFilePath = ""
        // Prefers the mother photo for a girl and the father photo for a boy. If the preferred one
        // fails isNotEmpty, it takes fatherFilePath when non-null, else motherFilePath. Example: a
        // girl request with no mother photo uses fatherFilePath.
        originFilePath = if (isSelectGirl && babyPredictInfo?.motherFilePath.isNotEmpty()) {
            babyPredictInfo!!.motherFilePath ?: ""
        } else if (!isSelectGirl && babyPredictInfo?.fatherFilePath.isNotEmpty()) {
            babyPredictInfo!!.fatherFilePath ?: ""
        } else {
            babyPredictInfo?.fatherFilePath ?: babyPredictInfo?.motherFilePath ?: ""
        }
        // Missing ids become "" and are sent unchanged.
        val projectId = (if (isSelectGirl) babyPredictInfo?.girlProjectId else babyPredictInfo?.boyProjectId) ?: ""
        val modelId = (if (isSelectGirl) babyPredictInfo?.girlModelId else babyPredictInfo?.boyModelId) ?: ""
        val templateFaceId = (if (isSelectGirl) babyPredictInfo?.girlTemplateFaceId else babyPredictInfo?.boyTemplateFaceId) ?: ""
        // Stops before any network call when there is no source file on disk.
        if (originFilePath.isEmpty() || !FileUtils.isFileExists(originFilePath)) {
            Logger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
            _loadingLiveData.postValue(false)
            return@scopeNetLife
        }
        Logger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val base64Str = encodeFileToBase64(originFilePath)
        // The fuse call takes the face as Base64 paired with the template face id; exactly one
        // face is merged.
        val mergeInfo = MergeInfo(templateFaceId, base64Str)
        val infos = listOf(mergeInfo)
        val res = TCNetHelper.fuseFace(mergeInfos = infos, applyId = modelId, applyProjectId = projectId).response
        val fusedImage = res.fusedImage
        val error = res.error
        // A fused image chains into the style step; otherwise a server error is logged and shown.
        if (fusedImage != null) {
            requestConvert(isSelectGirl, fusedImage)
        } else if (error != null) {
            Logger.e(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + error.code + StringDecoder.decode("", "") + error.message
            )
            handleVisualError(error)
            _loadingLiveData.postValue(false)
        }
    }.catch { e ->
        handleThrowable(e)
        _loadingLiveData.postValue(false)
    }

    /**
     * Reads the whole file through a Uri and encodes it with NO_WRAP, giving one line without
     * breaks for the request body.
     */
    private fun encodeFileToBase64(originFilePath: String): String {
        val path = originFilePath
        val file = File(path)
        val bytes = UriUtils.uri2Bytes(UriUtils.file2Uri(file))
        val base64Str = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return base64Str
    }


    /**
     * 对融合后的图像进行风格转换
     */
    private fun requestConvert(isSelectGirl: Boolean, filePath: String) = scopeNetLife(Dispatchers.IO) {
        Logger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
        val picBase64String = filePath
        val typeCode = StringDecoder.decode("", "")
        val picBase64 = TCNetHelper.compressImage(picBase64String, 8)
        val res = TCNetHelper.styleConvert(typeCode, imageBase64 = picBase64).response
        val completedFilePath = res.resultImage
        val error = res.error
        when {
            // A result image wins over an error; when both are null, nothing is reported and only
            // loading ends.
            completedFilePath == null && error != null -> {
                handleVisualError(error)
            }

            completedFilePath != null -> {
                Logger.i(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                // Base64 图像保存为文件
                val bitmap = completedFilePath
                // The empty path returned by a failed write is passed on unchanged.
                val path = saveFileFromBase64(bitmap)
                setCompletedFilePath(isSelectGirl, path)
            }
        }
    }.catch { e ->
        handleThrowable(e)
    }.finally {
        _loadingLiveData.postValue(false)
    }


    /**
     * Names the temp file with the current millisecond time so successive results get distinct
     * files; returns "" if opening, decoding or writing throws.
     */
    private suspend fun saveFileFromBase64(bitmapBase64: String): String = withContext(Dispatchers.IO) {
        val tmpFilePath = FileUtils.tempDir() + File.separator + StringDecoder.decode("", "") + System.currentTimeMillis() + StringDecoder.decode("", "")
        val imgFile = File(tmpFilePath)
        try {
            val fos = FileOutputStream(imgFile)
            val bitmapData = Base64.decode(bitmapBase64, Base64.NO_WRAP)
            fos.write(bitmapData)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext ""
        }
        return@withContext tmpFilePath
    }

    /**
     * Records the result under the given gender, makes it the current selection and notifies the
     * observer; the other gender's path is untouched.
     */
    private fun setCompletedFilePath(isSelectGirl: Boolean, localPath: String) {
        Logger.i(StringDecoder.decode("", ""), StringDecoder.decode("", "") + localPath)
        selectGirl = isSelectGirl
        if (isSelectGirl) {
            girlCompletedFilePath = localPath
        } else {
            boyCompletedFilePath = localPath
        }
        _imagePathLiveData.postValue(localPath)
    }

    /**
     * The event is sent only when VideoEffectTracker has a current track info; otherwise it is
     * dropped.
     */
    fun applyEffectTrack(trackEvent: String, errorMsg: String = "") {
        VideoEffectTracker.currentTrackInfo()?.let { trackInfo ->
            VideoEffectTracker.track(trackEvent, trackInfo, errorMsg)
        }
    }

    /***
     * 异常处理 请求抛出的异常
     */
    private fun handleThrowable(throwable: Throwable) {
        // Thrown exceptions and server-reported errors both end in logAndShowError after parsing
        // with the same errorTag.
        val errorInfo = TCNetHelper.parseError(throwable, errorTag())
        logAndShowError(errorInfo)
    }

    /**
     * 异常处理 服务器返回的错误
     */
    private fun handleVisualError(error: TCVisualError) {
        val errorInfo = TCNetHelper.parseVisualError(error, errorTag())
        logAndShowError(errorInfo)
    }

    /**
     * 异常处理 打印日志并提示
     */
    private fun logAndShowError(errorInfo: AIEffectErrorInfo) {
        Logger.e(StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorInfo.serverMsg)
        showErrorMessage(errorInfo)
    }

    /**
     * 异常处理 埋点并发送提示文案
     */
    private fun showErrorMessage(errorInfo: AIEffectErrorInfo) {
        // Tracking receives the raw server message, while the user sees the separate toastText.
        applyEffectTrack(StringDecoder.decode("", ""), errorInfo.serverMsg)
        _messageLiveData.postValue(errorInfo.toastText)
    }

    /**
     * Copies the girl result to a new public path and asks the media scanner to index it; does
     * nothing when no girl result exists. Runs in viewModelScope, so it is cancelled when the
     * ViewModel is cleared.
     */
    fun saveGirlImage() = viewModelScope.launch(Dispatchers.IO) {
        girlCompletedFilePath?.let {
            val fileName = FileUtils.newPublicFilePath(StringDecoder.decode("", ""))
            FileUtils.copyFile(File(it), fileName)
            ViewUtils2.notifyMediaScanner(fileName)
        }
    }

    /**
     * Same as saveGirlImage, for the boy result.
     */
    fun saveBoyImage() = viewModelScope.launch(Dispatchers.IO) {
        boyCompletedFilePath?.let {
            val fileName = FileUtils.newPublicFilePath(StringDecoder.decode("", ""))
            FileUtils.copyFile(File(it), fileName)
            ViewUtils2.notifyMediaScanner(fileName)
        }
    }

    private fun errorTag(): String = StringDecoder.decode("", "")


}
