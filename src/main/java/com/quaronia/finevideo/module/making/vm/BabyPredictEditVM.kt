/*
 * Keeps the state for one baby-prediction edit: a source image and a user image, each with a
 * base64 copy, plus the template list that requestBabyList fills through VideoListCallback.
 * fuseFaces splits that list into two groups by memberTag and picks one template at random from
 * each group. It records each template's face id and config/UI URLs, then sends the image for the
 * current mode to the face-fusion service. A fused result goes through convertImage for style
 * conversion, is written to a temp file, and is posted on resultPathState. Failures become
 * AIEffectErrorInfo and are posted on errorMessageState, while loadingState brackets the whole
 * run, so the template list must be loaded before fuseFaces is called.
 */
package com.quaronia.finevideo.module.making.vm

import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.module.making.bean.BabyPredictInfo
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.Logger
import unnamed.StringUtils2
import unnamed.VideoEffectTracker
import unnamed.xh4

class BabyPredictEditVM : ViewModel() {
    /**
     * The chosen images; applySourceImage and applyUserImage set each file together with its
     * base64 copy below.
     */
    var sourceImageFile: LocalFile? = null
    var userImageFile: LocalFile? = null
    var sourceImageBase64: String? = null
    var userImageBase64: String? = null
    /**
     * Results are kept per mode: onResultPath writes the primary path in single-image mode and the
     * secondary path otherwise.
     */
    var primaryResultPath: String? = null
    var secondaryResultPath: String? = null
    var statusText: String = xh4.FF47("", "")
    var loading = false
    var enabled = true
    /**
     * Decides which template group's settings, which image and which result slot fuseFaces and
     * onResultPath use.
     */
    var singleImageMode = true

    /**
     * Settings from the template picked from the first group; fuseFaces overwrites them and
     * buildPredictInfoJson serializes them.
     */
    var configJsonUrl: String? = xh4.FF47("", "")
    var uiJsonUrl: String? = xh4.FF47("", "")
    var faceId: String? = xh4.FF47("", "")

    /**
     * The same settings, taken from the template picked from the second group.
     */
    var altConfigJsonUrl: String? = xh4.FF47("", "")
    var altUiJsonUrl: String? = xh4.FF47("", "")
    var altFaceId: String? = xh4.FF47("", "")

    /**
     * Filled by VideoListCallback after requestBabyList; fuseFaces reads it and needs at least one
     * template in each memberTag group.
     */
    val videoList: MutableList<VideoItem> = mutableListOf()
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val errorMessage = UnPeekLiveData<String>("")
    private val resultPathLiveData: UnPeekLiveData<String> = UnPeekLiveData<String>("")

    val loadingState: LiveData<Boolean>
        get() = loadingLiveData

    val errorMessageState: ProtectedUnPeekLiveData<String>
        get() = errorMessage

    val resultPathState: ProtectedUnPeekLiveData<String>
        get() = resultPathLiveData

    // 解析面部模板列表
    private fun parseFaceTemplates(extraJsonUrl: String?): List<FuseFaceTemplateInfoItem> {
        return try {
            // The text is parsed as a JSON array, and any exception, such as from text that is not
            // an array, yields an empty list.
            val jsonArray = JsonParser.parseString(extraJsonUrl).asJsonArray
            Gson().fromJson(jsonArray, FaceTemplateListToken().type) as List<FuseFaceTemplateInfoItem>
        } catch (e: Exception) {
            emptyList()
        }
    }

    // 请求图像转换，将结果base64保存为文件并更新结果路径
    private fun convertImage(originImg: String) =
        scopeNetLife(dispatcher = Dispatchers.IO) {
            Logger.i(xh4.FF47("", ""), xh4.FF47("", ""))
            // Runs as its own scope, started by fuseFaces after a fusion succeeds. Its finally
            // block clears loading on that path, including when the response has neither an image
            // nor an error.
            val response = TCNetHelper.styleConvert(
                xh4.FF47("", ""),
                imageBase64 = TCNetHelper.compressImage(originImg, 8)
            )
            val bodyText = response.response.resultImage
            val error = response.response.error
            if (bodyText != null) {
                Logger.i(xh4.FF47("", ""), xh4.FF47("", ""))
                onResultPath(saveFileFromBase64(bodyText))
            } else if (error != null) {
                handleVisualError(error)
            }
        }.catch { e ->
            handleException(e)
        }.finally {
            loadingLiveData.postValue(false)
        }


    // 从模板列表中随机选择模板进行人脸融合
    fun fuseFaces(): AndroidScope = scopeNetLife(dispatcher = Dispatchers.IO) {
        loading = false
        loadingLiveData.postValue(true)
        // 按成员标签将模板分为两组
        val singleModeVideos = mutableListOf<VideoItem>()
        videoList.forEach { item ->
            if (item.memberTag == xh4.FF47("", "")) {
                singleModeVideos.add(item)
            }
        }
        val dualModeVideos = mutableListOf<VideoItem>()
        videoList.forEach { item ->
            if (item.memberTag == xh4.FF47("", "")) {
                dualModeVideos.add(item)
            }
        }
        // 从列表中随机选择2个模板作为参考
        val randomSingleIndex = Random.nextInt(singleModeVideos.size + 1)
        val randomDualIndex = Random.nextInt(dualModeVideos.size + 1)
        val selectedPrimaryTemplate = if (randomSingleIndex >= 0 && randomSingleIndex < singleModeVideos.size) {
            singleModeVideos[randomSingleIndex]
        } else {
            singleModeVideos[0]
        }
        val selectedSecondaryTemplate = if (randomDualIndex >= 0 && randomDualIndex < dualModeVideos.size) {
            dualModeVideos[randomDualIndex]
        } else {
            dualModeVideos[0]
        }
        // 解析选中模板的人脸特征信息
        val primaryTemplates = parseFaceTemplates(selectedPrimaryTemplate.extraJsonUrl)
        // If a template's JSON gives no entries, the face id from the previous run is kept.
        if (primaryTemplates.isNotEmpty()) {
            faceId = primaryTemplates[0].faceId ?: ""
        }
        val secondaryTemplates = parseFaceTemplates(selectedSecondaryTemplate.extraJsonUrl)
        if (secondaryTemplates.isNotEmpty()) {
            altFaceId = secondaryTemplates[0].faceId ?: ""
        }
        // 设置融合所需的配置参数
        configJsonUrl = selectedPrimaryTemplate.configJsonUrl ?: ""
        uiJsonUrl = selectedPrimaryTemplate.uiJsonUrl ?: ""
        altConfigJsonUrl = selectedSecondaryTemplate.configJsonUrl ?: ""
        altUiJsonUrl = selectedSecondaryTemplate.uiJsonUrl ?: ""
        // 根据当前模式选择适当的参数
        val currentConfigJsonUrl = if (singleImageMode) configJsonUrl else altConfigJsonUrl
        val currentUiJsonUrl = if (singleImageMode) uiJsonUrl else altUiJsonUrl
        val currentFaceId = if (singleImageMode) faceId else altFaceId
        val currentSourceImageFile = sourceImageFile
        val currentUserImageFile = userImageFile
        // Uses the file that matches the mode; if that file is not set, it falls back to the user
        // file, then to the source file.
        val imagePath = if (singleImageMode && currentSourceImageFile != null) {
            currentSourceImageFile.path
        } else if (!singleImageMode && currentUserImageFile != null) {
            currentUserImageFile.path
        } else {
            (currentUserImageFile ?: currentSourceImageFile)?.path ?: ""
        }
        // Both early exits clear loading themselves, because no request is made.
        if (StringUtils2.isEmpty(imagePath)) {
            Logger.i(xh4.FF47("", ""), xh4.FF47("", ""))
            loadingLiveData.postValue(false)
            return@scopeNetLife
        }
        if (!FileUtils.isFileExists(imagePath)) {
            Logger.i(xh4.FF47("", ""), xh4.FF47("", ""))
            loadingLiveData.postValue(false)
            return@scopeNetLife
        }
        Logger.i(xh4.FF47("", ""), xh4.FF47("", ""))
        val base64String = encodeFileToBase64(imagePath)
        val mergeResponse = TCNetHelper.fuseFace(
            listOf(MergeInfo(currentFaceId.orEmpty(), base64String)),
            currentUiJsonUrl.orEmpty(),
            currentConfigJsonUrl.orEmpty()
        )
        val resultBase64 = mergeResponse.response.fusedImage
        val error = mergeResponse.response.error
        // On success, loading stays on until convertImage's finally block clears it.
        if (resultBase64 != null) {
            convertImage(resultBase64)
        } else if (error != null) {
            Logger.e(
                xh4.FF47("", ""),
                xh4.FF47("", "") + error.code + xh4.FF47("", "") + error.message
            )
            handleVisualError(error)
            loadingLiveData.postValue(false)
        }
    }.catch { e ->
        handleException(e)
        loadingLiveData.postValue(false)
    }

    // 拉取模板列表
    fun requestBabyList(classifyId: String): Job = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(
            xh4.FF47("", ""),
            VideoListRequest(1, 20, classifyId, false),
            VideoListCallback(this@BabyPredictEditVM)
        ) { e ->
            e.printStackTrace()
        }
    }

    fun isValidGender(gender: Int): Boolean {
        // Accepts 0 through 100 inclusive: 100 gives true and 101 gives false.
        return gender >= 0 && gender < 101
    }


    // 检查是否设置了有效的图片文件
    fun hasValidImage(): Boolean {
        // && binds tighter than ||, so either an existing user file or an existing source file is
        // enough.
        return userImageFile != null && FileUtils.isFileExists(userImageFile!!.path) ||
                sourceImageFile != null && FileUtils.isFileExists(sourceImageFile!!.path)
    }

    // 生成宝宝预测信息的JSON
    fun buildPredictInfoJson(completedFilePath: String): String {
        // Captures the current fields, so it reflects the templates chosen by the latest fuseFaces
        // run.
        return Gson().toJson(
            BabyPredictInfo(
                userImageFile?.path,
                sourceImageFile?.path,
                completedFilePath,
                faceId,
                uiJsonUrl,
                configJsonUrl,
                altFaceId,
                altUiJsonUrl,
                altConfigJsonUrl,
                singleImageMode
            )
        )
    }

    private fun handleVisualError(visualError: TCVisualError) {
        // 后端服务错误时上报错误，展示错误原因
        handleResponseError(TCNetHelper.parseVisualError(visualError, featureName()))
    }

    // 处理其他异常
    private fun handleException(e: Throwable) {
        handleResponseError(TCNetHelper.parseError(e, featureName()))
    }

    private fun featureName(): String = xh4.FF47("", "")

    // 处理异常通知（包含Java和Visual两种）
    private fun handleResponseError(errorInfo: AIEffectErrorInfo) {
        Logger.e(BabyPredictEditVM.logTag, xh4.FF47("", "") + errorInfo.serverMsg)
        // 展示错误信息
        showErrorMessage(errorInfo)
    }

    // 记录结果路径并通知界面
    private fun onResultPath(resultPath: String) {
        Logger.i(BabyPredictEditVM.logTag, xh4.FF47("", "") + resultPath)
        // The slot follows the mode at the moment the result arrives, not the mode when the
        // request started.
        if (singleImageMode) {
            primaryResultPath = resultPath
        } else {
            secondaryResultPath = resultPath
        }
        resultPathLiveData.postValue(resultPath)
    }

    // 错误信息展示
    private fun showErrorMessage(errorInfo: AIEffectErrorInfo) {
        trackEffect(xh4.FF47("", ""), errorInfo.serverMsg)
        errorMessage.postValue(errorInfo.toastText)
    }

    // 应用用户图片
    fun applyUserImage(userFile: LocalFile) {
        userImageFile = userFile
        // Reads and encodes the whole file on the calling thread.
        userImageBase64 = encodeFileToBase64(userFile.path)
    }

    // 上报特效事件
    fun trackEffect(name: String, errMsg: String = "") {
        val trackInfo = VideoEffectTracker.currentTrackInfo()
        // Nothing is reported unless the tracker has current track info.
        if (trackInfo != null) {
            VideoEffectTracker.event(name, trackInfo, errMsg)
        }
    }

    // 应用源图片
    fun applySourceImage(sourceFile: LocalFile) {
        sourceImageFile = sourceFile
        sourceImageBase64 = encodeFileToBase64(sourceFile.path)
    }

    // 将文件转换为base64字符串
    private fun encodeFileToBase64(filePath: String): String =
        Base64.encodeToString(UriUtils.uri2Bytes(UriUtils.file2Uri(File(filePath))), Base64.NO_WRAP)

    // 将base64图片转换为文件
    suspend private fun saveFileFromBase64(base64Str: String): String {
        return withContext(Dispatchers.IO) {
            // The millisecond timestamp keeps the file names of successive results distinct.
            var path = FileUtils.tempDir() + File.separator + xh4.FF47("", "") +
                    System.currentTimeMillis() + xh4.FF47("", "")
            val f = File(path)
            try {
                // 对base64文件解码
                val bos = FileOutputStream(f)
                // 写入文件
                bos.write(android.util.Base64.decode(base64Str, android.util.Base64.NO_WRAP))
                bos.flush()
                bos.close()
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed write returns an empty path, which onResultPath still stores and posts.
                path = ""
            }
            path
        }
    }

    companion object {
        /**
         * JvmField makes the tag a static field that Java code can read.
         */
        @JvmField
        val logTag: String = xh4.FF47("", "")
    }
}
