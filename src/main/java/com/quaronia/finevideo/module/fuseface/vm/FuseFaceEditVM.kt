/*
 * Holds the state of a face-fusion editing screen: a list of source image paths, the selected one,
 * and a cache from each path to the base64 image returned for it. requestConvert appends the
 * chosen file, encodes it and sends it through TCNetHelper.fuseFace on an IO network scope.
 * Success stores the result under selectedPath and posts it; any error removes that path again and
 * posts a toast. makeWork later writes the selected cached result to a file, saves an UploadVideo
 * record and posts an Intent for the caller. Most outputs use postValue, so observers receive them
 * asynchronously.
 */
package com.quaronia.finevideo.module.fuseface.vm

import android.content.Intent
import android.util.Base64
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope

import com.blankj.utilcode.util.UriUtils
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.mvp.model.VideoDetailModel
import com.quaronia.finevideo.mvp.model.db.UploadVideo
import com.quaronia.finevideo.utils.FileUtils

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import kotlin.random.Random

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.VideoEffectTracker
import unnamed.ViewUtils2
import kotlinx.coroutines.Dispatchers

class FuseFaceEditVM : ViewModel() {

    companion object {
        val TAG = StringDecoder.decode("", "")
        /**
         * Evaluated once when the companion is first used, and serves as the directory for files
         * saved by makeWork.
         */
        private val cacheDir = FileUtils.getImageSaveDir()
    }

    val loading = UnPeekLiveData<Boolean>(false)

    val currentResult = UnPeekLiveData<String>()

    val randomNumber = UnPeekLiveData<Int>()
    private val _toastMessage = UnPeekLiveData<String>("")
    /**
     * Read-only view of the toast channel, so only this class posts to it.
     */
    val toastMessage: ProtectedUnPeekLiveData<String> get() = _toastMessage
    private val _resultIntent = UnPeekLiveData<Intent>()
    val resultIntent: ProtectedUnPeekLiveData<Intent> get() = _resultIntent

    /**
     * Maps an image path to its fused base64 result. makeWork and getTempFilePath read it through
     * selectedPath.
     */
    private val resultCache = hashMapOf<String, String>()
    private val _imagePaths = UnPeekLiveData<ArrayList<String>>(arrayListOf())
    val imagePaths: ProtectedUnPeekLiveData<ArrayList<String>> get() = _imagePaths
    /**
     * The path that a success is stored under and that makeWork saves; an empty string means
     * nothing is selected.
     */
    private var selectedPath = ""
    private val _selectedIndex = UnPeekLiveData<Int>(0)
    val selectedIndex: ProtectedUnPeekLiveData<Int> get() = _selectedIndex
    
    var videoDetailModel: VideoDetailModel? = null

    /**
     * Returns the same ArrayList instance that _imagePaths holds, so in-place edits are visible to
     * later calls even before a posted value is delivered.
     */
    private fun currentPaths(): ArrayList<String> = _imagePaths.value ?: arrayListOf()
    private fun hasResult(key: String) = resultCache.containsKey(key)
    private fun putResult(path: String, result: String) { resultCache[path] = result }
    private fun removeResult(path: String) { resultCache.remove(path) }
    private fun resultFor(key: String): String = resultCache[key].orEmpty()
    /**
     * Reads the current value, which lags behind setLoading's postValue until the main thread
     * applies it.
     */
    fun isBusy(): Boolean = loading.value ?: false
    fun setLoading(loading: Boolean) { this.loading.postValue(loading) }
    private fun emptyMessage(): String {
        return StringDecoder.decode("", "")
    }

    fun requestConvert(
        filePath: String,
        modelId: String,
        projectId: String,
        extraJsonUrl: String
    ): AndroidScope = scopeNetLife(Dispatchers.IO) {
        trackEvent(StringDecoder.decode("", ""))
        Logger.info(TAG, StringDecoder.decode("", ""))
        setLoading(true)
        selectedPath = filePath
        addImagePath(selectedPath)
        // The upper bound is exclusive, so the posted value is between 0 and 9.
        val random = Random.nextInt(0, 10)
        randomNumber.postValue(random)
        //预处理图片
        val base64Str = encodeFileToBase64(filePath)
        // A single MergeInfo pairs the extra JSON text with the encoded image, so the request
        // carries exactly one entry.
        val pictureContentArray = listOf(MergeInfo(loadExtraJson(extraJsonUrl), base64Str))
        TCNetHelper.fuseFace(
            pictureContentArray,
            modelId,
            projectId
        ).response.also { response ->
            val fusedImage = response.fusedImage
            val error = response.error
            // A fused image takes precedence over an error. When both are null, neither branch
            // runs and loading is not reset here.
            when {
                fusedImage != null -> {
                    Logger.info(TAG, StringDecoder.decode("", ""))
                    onFusionSucceeded(fusedImage)
                }

                error != null -> {
                    Logger.error(TAG, StringDecoder.decode("", "") + error.code + StringDecoder.decode("", "") + error.message)
                    onVisualError(error)
                }
            }
        }
    }.catch { throwable ->
        onNetError(throwable)
    }

    private fun loadExtraJson(extraJsonUrl: String): String {
        return ""
    }

    private fun encodeFileToBase64(filePath: String): String {
        val uri = UriUtils.file2Uri(File(filePath))
        val byteArray = UriUtils.uri2Bytes(uri)
        // NO_WRAP keeps the output on one line, which matches the NO_WRAP decoding in the save
        // methods.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP)
    }

    fun selectPath(index: Int) {
        // Out-of-range indices are ignored, including -1 from an empty list.
        if (index !in currentPaths().indices) {
            return
        }
        _selectedIndex.postValue(index)
        val path = currentPaths()[index]
        // The index is posted even when the path is unchanged, but the result is re-posted only
        // when the selection actually moves to another path.
        if (path == selectedPath)
            return
        selectedPath = path
        currentResult.postValue(resultFor(selectedPath))
    }

    private fun addImagePath(path: String) {
        val tabs = currentPaths()
        // Duplicate paths are allowed and share one cache slot. The new entry becomes the selected
        // index.
        tabs.add(path)
        _imagePaths.postValue(tabs)
        _selectedIndex.postValue(tabs.lastIndex)
    }

    fun removeImageAt(index: Int) {
        val tabs = currentPaths()
        // Unlike selectPath, an invalid index throws here. Example: with three paths, removing
        // index 0 leaves two, and index 1 is selected next.
        val removedPath = tabs.get(index)
        tabs.removeAt(index)
        removeResult(removedPath)
        _imagePaths.postValue(tabs)
        val nextIndex = tabs.lastIndex
        if (nextIndex >= 0) {
            selectPath(nextIndex)
        } else {
            // The list is now empty, so the selection and the shown result are cleared.
            selectedPath = ""
            currentResult.postValue("")
        }
    }

    private fun removePath(path: String) {
        val tabs = currentPaths()
        // Removes only the first matching entry.
        tabs.remove(path)
        _imagePaths.postValue(tabs)
        // Clearing the path first keeps selectPath's same-path check from skipping the result
        // post. With an empty list, lastIndex is -1 and nothing gets selected.
        selectedPath = ""
        selectPath(tabs.lastIndex)
    }

    fun trackEvent(method: String, subMethod: String = "") {
        val trackInfo = VideoEffectTracker.getTrackInfo()
        // Tracking is skipped when no track info is available.
        if (trackInfo != null) {
            VideoEffectTracker.track(method, trackInfo, subMethod)
        }
    }

    private fun onFusionSucceeded(fusedImage: String) {
        // The result is keyed by selectedPath at response time, not by the filePath the request
        // started with. A selectPath call made during the request changes which entry receives the
        // image.
        putResult(selectedPath, fusedImage)
        currentResult.postValue(fusedImage)
        setLoading(false)
        trackEvent(StringDecoder.decode("", ""))
    }

    private fun onNetError(throwable: Throwable) {
        showError(TCNetHelper.parseError(throwable, emptyMessage()))
    }

    private fun onVisualError(visualError: TCVisualError) {
        showError(TCNetHelper.parseVisualError(visualError, emptyMessage()))
    }

    private fun onFailure(errorInfo: AIEffectErrorInfo) {
        // Undoes the addImagePath done in requestConvert by removing the current path from the
        // list.
        removePath(selectedPath)
        setLoading(false)
        _toastMessage.postValue(errorInfo.toastText)
        trackEvent(
            StringDecoder.decode("", ""),
            errorInfo.serverMsg
        )
    }

    private fun showError(errorInfo: AIEffectErrorInfo) {
        AppLogger.log(Log.ERROR, StringDecoder.decode("", ""), StringDecoder.decode("", "") + errorInfo.serverMsg, null)
        onFailure(errorInfo)
    }

    fun isCacheEmpty(): Boolean {
        return resultCache.isEmpty()
    }

    override fun onCleared() {
        super.onCleared()
        resultCache.clear()
        // Assigned directly rather than posted, because onCleared runs on the main thread.
        _imagePaths.value = arrayListOf()
        selectedPath = ""
    }

    fun makeWork(setWallpaper:Boolean=false) {
        // Both a selection and a cached result are required; otherwise only a toast is posted.
        if (selectedPath.isEmpty() || resultFor(selectedPath).isEmpty()) {
            this._toastMessage.postValue(StringDecoder.decode("", "") )
        } else {
            val currentResult = resultFor(selectedPath)
            // viewModelScope runs on the main dispatcher, and the file write moves to IO inside
            // saveFileFromBase64.
            viewModelScope.launch {
                val saveFilePath = saveFileFromBase64(currentResult)
                if (StringUtils2.isNotEmpty(saveFilePath)) {
                    trackEvent(StringDecoder.decode("", ""))

                    // Without a model, the file stays saved but no record, intent or event is
                    // produced.
                    videoDetailModel?.let { model ->
                        val uploadVideo = UploadVideo()
                        uploadVideo.creationType = 2002
                        uploadVideo.title = model.templateName
                        uploadVideo.coverUrl = uploadVideo.coverUrl
                        // Keeps everything after the first match of the decoded marker. If the
                        // marker is absent, indexOf gives -1, the start becomes 0, and the whole
                        // path is kept.
                        uploadVideo.fileName = saveFilePath.substring(
                            saveFilePath.indexOf(
                                StringDecoder.decode(
                                    "",
                                    ""
                                )
                            ) + 1
                        )
                        uploadVideo.filePath = saveFilePath
                        uploadVideo.templateId = model.templateId
                        uploadVideo.createDate = Date()
                        uploadVideo.needPonit = true
                        uploadVideo.templateLockType = model.templateLockType
                        uploadVideo.categoryName = model.categoryName
                        uploadVideo.templateIndex = model.templateIndex
                        uploadVideo.sharePath = model.sharePath
                        uploadVideo.sharePicUrl = model.sharePicUrl
                        uploadVideo.originalId = model.originalId
                        uploadVideo.tryType = model.tryType
                        // Persists the record before the caller is notified through the intent and
                        // the event.
                        uploadVideo.save()
                        _resultIntent.postValue(buildResultIntent(model,  saveFilePath,setWallpaper))
                        EventBus.getInstance().post(EventMessage<Any>(10010))

                    }
                }
            }
        }
    }

    /**
     * The wallpaper extra is added only when setWallpaper is true, so readers find it missing
     * otherwise.
     */
    private fun buildResultIntent(videoDetailModel: VideoDetailModel, filePath: String,setWallpaper:Boolean): Intent {
        val result = Intent()
        result.putExtra(StringDecoder.decode("", ""), 1)
        result.putExtra(
            StringDecoder.decode("", ""), videoDetailModel
        )
        result.putExtra(StringDecoder.decode("", ""), filePath)
        result.putExtra(StringDecoder.decode("", ""), videoDetailModel.templateId)
        if(setWallpaper){
            result.putExtra(StringDecoder.decode("", ""), true)
        }
        return result
    }


    private suspend fun saveFileFromBase64(base64Str: String): String {
        return withContext(Dispatchers.IO) {
            FileUtils.ensureDir(cacheDir)
            // The millisecond timestamp gives a different name to each call made in a different
            // millisecond.
            val savePath = cacheDir + StringDecoder.decode("", "") + System.currentTimeMillis()   + StringDecoder.decode("", "")
            val newFile = File(savePath)
            // Any exception yields an empty path, which makeWork treats as failure. This includes
            // a malformed base64 string rejected by Base64.decode.
            return@withContext try {
                FileOutputStream(newFile).apply {
                    write(Base64.decode(base64Str, Base64.NO_WRAP))
                    flush()
                    close()
                }.also {
                    // The media scanner is notified only after the bytes have been written and the
                    // stream closed.
                    ViewUtils2.notifyMediaScanner(newFile.absolutePath)
                }
                savePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

    //获取结果文件的临时路径
    suspend fun getTempFilePath(): String {
        // Performs the same write as saveFileFromBase64, but into the temp directory, without a
        // media scan, and using the result cached for the current selection.
        return withContext(Dispatchers.IO) {
            val savePath = FileUtils.tempDir() + File.separator  + StringDecoder.decode("", "") +  System.currentTimeMillis()  + StringDecoder.decode(
                "",
                ""
            )
            val newFile = File(savePath)
            return@withContext try {
                FileOutputStream(newFile).apply {
                    write(Base64.decode(resultFor(selectedPath), Base64.NO_WRAP))
                    flush()
                    close()
                }
                savePath
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
    }

}
