/*
 * Backs an AI hairstyle screen. loadFromIntent reads the user's photo, stores it as Base64 under a
 * reserved key, shows it as the preview and starts the category request, which then publishes the
 * list and the index of the preselected category. The UI calls setSelection and cacheImage as
 * template results arrive. saveCurrentHairStyle turns the selected item's extra JSON into a face
 * id, looks up that id's cached image and save state, and writes the image to a cache file.
 * Network and visual errors go through postFailure, which shows a message and re-posts the current
 * selection.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import android.content.Intent
import android.util.Base64
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.FileUtils
import com.drake.net.scope.AndroidScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import com.quaronia.finevideo.utils.FileUtils as AppFileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LocalPathHolder
import unnamed.LogHelper
import unnamed.Logger
import unnamed.AIEffectErrorInfo
import unnamed.HttpResultCallback
import unnamed.StringChecker
import unnamed.StringDecoder
import unnamed.TrackManager

class AIEffectHairStyleVM : ViewModel() {


    companion object {
        private val logTag = StringDecoder.decode("", "")

        /**
         * Reserved key for the user's original photo in dataTable and stateTable.
         * parseFaceIdFromJson also returns it unchanged, so saveCurrentHairStyle can refuse to
         * save the original.
         */
        private val localImageKey = StringDecoder.decode("", "")
    }

    /**
     * Reports a fixed event with lock type 0, independent of the current selection.
     */
    fun reportTrackEvent() {
        TrackManager.report(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo(
                0,
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                "", ""
            )
        )
    }

    /**
     * Reads the cached selectionType rather than the LiveData, so a selection made just before is
     * seen at once. Nothing is reported when nothing is selected.
     */
    fun reportCurrentItemEvent() {
        val pair = selectionType
        if (pair != null) {
            TrackManager.report(
                StringDecoder.decode("", ""),
                VideoEffectTrackInfo(
                    pair.second.lockType,
                    StringDecoder.decode("", "") + pair.second.name,
                    StringDecoder.decode("", ""),
                    pair.second.name ?: "",
                    "", ""
                )
            )
        }
    }

    /**
     * Starts as FAILED until a save attempt posts another state.
     */
    private val _saveState = UnPeekLiveData(VolcEngineSaveState.FAILED)
    val saveState: ProtectedUnPeekLiveData<VolcEngineSaveState>
        get() = _saveState

    private val _messageData = UnPeekLiveData("")
    /**
     * Exposed with its mutable type, so callers outside can post messages too.
     */
    val messageData: UnPeekLiveData<String>
        get() = _messageData

    /**
     * 请求是否在执行中
     */
    private val _busy = UnPeekLiveData(false)
    val busy: UnPeekLiveData<Boolean>
        get() = _busy

    /**
     * 分类数据列表
     */
    private val _classifyList = UnPeekLiveData<List<AIEffectClassifyInfoItem>>()
    val classifyList: ProtectedUnPeekLiveData<List<AIEffectClassifyInfoItem>>
        get() = _classifyList
    private val _previewImage = UnPeekLiveData("")
    val previewImage: ProtectedUnPeekLiveData<String>
        get() = _previewImage
    /**
     * Preview that was showing when togglePreview(true) switched to the original photo.
     */
    private var previousImage: String? = null

    private val _selection = UnPeekLiveData<Pair<String, VideoItem>>()
    val selection: ProtectedUnPeekLiveData<Pair<String, VideoItem>>
        get() = _selection
    /**
     * Position in classifyList of the category whose id equals currentClassifyId.
     */
    private val selectedIndex = UnPeekLiveData<Int>()
    val dataIndex: ProtectedUnPeekLiveData<Int>
        get() = selectedIndex
    var currentClassifyId: String = ""
    /**
     * 缓存当前项
     */
    private var selectionType: Pair<String, VideoItem>? = null
    /**
     * 缓存各模板的 Base64 图片数据
     * @property dataTable HashMap<String, String>
     */
    private val dataTable = HashMap<String, String>(6)
    /**
     * Save state per face id; an id with no entry counts as FAILED.
     */
    private val stateTable = HashMap<String, VolcEngineSaveState>(6)

    /**
     * Assigned from outside; cancelSave cancels it.
     */
    var scope: AndroidScope? = null

    var sourceTag: String = ""
    var requestCode: Int = 0
    /**
     * Defaults to 2 until loadFromIntent copies the shape from the passed LocalFile or
     * initFaceShape sets it.
     */
    var faceShape: Int = 2
        private set

    fun cacheImage(faceId: String, base64: String) {
        dataTable[faceId] = base64
    }

    fun initFaceShape(shape: Int) {
        faceShape = shape
    }

    fun setSelection(faceId: String, item: VideoItem) {
        selectionType = Pair(faceId, item)
        _selection.postValue(selectionType)
    }

    fun setPreviewImage(base64: String) {
        _previewImage.postValue(base64)
    }

    /**
     * Runs on the IO dispatcher. With cache dir "/c" and millis 123456 the path is "/c_123456"
     * followed by the extension.
     */
    private suspend fun saveFileFromBase64(
        fileExtension: String,
        base64Str: String
    ): Boolean = withContext(Dispatchers.IO) {
        val cacheDir = AppFileUtils.getCacheDirPath()
        AppFileUtils.ensureDir(cacheDir)
        val savePath = cacheDir + "_${System.currentTimeMillis()}$fileExtension"
        val saveFile = File(savePath)
        try {
            val fos = FileOutputStream(saveFile)
            val decode = Base64.decode(base64Str, Base64.NO_WRAP)
            fos.write(decode)
            fos.flush()
            fos.close()
            // The saved path is recorded only after the bytes are written.
            LocalPathHolder.setPath(saveFile.absolutePath)
            return@withContext true
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * Returns an empty string for unknown ids; saveCurrentHairStyle treats that as no image.
     */
    fun getCachedImage(templateFaceId: String): String {
        return dataTable[templateFaceId] ?: ""
    }

    fun setBusy(v: Boolean) {
        _busy.postValue(v)
    }

    fun setMessage(msg: String) {
        _messageData.postValue(msg)
    }

    private fun setSaveState(state: VolcEngineSaveState) {
        _saveState.postValue(state)
    }

    private fun putState(faceId: String, state: VolcEngineSaveState) {
        stateTable[faceId] = state
    }

    private fun getStateOf(templateFaceId: String): VolcEngineSaveState {
        return stateTable[templateFaceId] ?: VolcEngineSaveState.FAILED
    }

    fun isBusy(): Boolean {
        // Reads the current value, so a true posted with postValue may not be visible yet.
        return _busy.value == true
    }

    /**
     * 从 Intent 读取参数
     *
     * @param intent 页面传入的 Intent
     */
    fun loadFromIntent(intent: Intent) {
        // Throws if the extra is absent or is not a LocalFile.
        val pic = intent.getSerializableExtra(StringDecoder.decode("", "")) as LocalFile
        val fileByPath = FileUtils.getFileByPath(pic.path)
        // The whole photo is read into memory and encoded without line breaks.
        val base64 = Base64.encodeToString(fileByPath.readBytes(), Base64.NO_WRAP)
        dataTable[localImageKey] = base64
        stateTable[localImageKey] = VolcEngineSaveState.SAVED
        // Set synchronously, unlike the other setters, so this must run on the main thread.
        _previewImage.value = base64
        currentClassifyId = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        sourceTag = intent.getStringExtra(StringDecoder.decode("", "")) ?: ""
        faceShape = pic.faceShape

        // Runs after currentClassifyId is set, so postSelectedIndex can match it when the response
        // arrives.
        loadClassifyInfo()
    }

    /**
     * The error itself is dropped; observers receive an empty list.
     */
    private fun onClassifyError(err: Throwable) {
        _classifyList.postValue(emptyList())
    }

    /**
     * Example: ids [a, b, c] with currentClassifyId "b" posts 1. If there is no match, nothing is
     * posted and the old index stays.
     */
    private fun postSelectedIndex(classifyItems: List<AIEffectClassifyInfoItem>) {
        if (classifyItems.isEmpty()) return
        classifyItems.firstOrNull {
            it.id == currentClassifyId
        }?.let {
            selectedIndex.postValue(classifyItems.indexOf(it))
        }
    }

    /**
     * true 时显示原图并记住当前预览，false 时恢复之前的预览
     */
    fun togglePreview(type: Boolean) {
        if (type) {
            previousImage = _previewImage.value
            _previewImage.value = getCachedImage(localImageKey)
        } else {
            _previewImage.value = previousImage ?: ""
        }
    }

    fun onVisualError(err: TCVisualError) {
        // Both error paths convert the raw error into an AIEffectErrorInfo and hand it to
        // postFailure.
        postFailure(TCNetHelper.parseVisualError(err, StringDecoder.decode("", "")))
    }

    fun getCurrentItem(): VideoItem? {
        return selectionType?.second
    }

    fun onNetworkError(err: Throwable) {
        postFailure(TCNetHelper.parseError(err, StringDecoder.decode("", "")))
    }

    /**
     * 上报结果
     * @param isSuccess Boolean
     * @param errorMsg String?
     * @param item VideoItem
     */
    private fun reportSaveResult(
        isSuccess: Boolean,
        errorMsg: String? = null,
        item: VideoItem,
    ) {
        // The result code is appended to the event name, giving separate success and failure
        // events.
        val resultCode = if (isSuccess) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        TrackManager.reportResult(StringDecoder.decode("", "") + resultCode,
            VideoEffectTrackInfo(
                item.lockType,
                StringDecoder.decode("", "") + item.name,
                StringDecoder.decode("", ""),
                item.name ?: "",
                "",
                ""
            ),
            errorMsg
        )
    }

    fun reselectCurrent() {
        // Posting the same pair again lets observers restore their display to the current item
        // after an error.
        selectionType?.let { setSelection(it.first, it.second) }
    }

    /**
     * 加载分类数据
     */
    private fun loadClassifyInfo() {
        val params = AIEffectClassifyInfoRequest(1, 23, 7)
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            params,
            object : HttpResultCallback<HttpResult<List<AIEffectClassifyInfoItem>>>() {
                override fun onSuccess(data: HttpResult<List<AIEffectClassifyInfoItem>>) {
                    // A response with null data is published as an empty list.
                    val list = data.data ?: emptyList()
                    _classifyList.postValue(list)
                    postSelectedIndex(list)
                }
            },
            ::onClassifyError
        )
    }

    /**
     * 保存当前选中发型的图片
     */
    fun saveCurrentHairStyle() {
        // Does nothing when no item has been selected.
        val item = selectionType ?: return
        val faceId = parseFaceIdFromJson(item.second.extraJsonUrl ?: "")
        // The original photo is not saved; only a message is shown.
        if (faceId == localImageKey) {
            setMessage(StringDecoder.decode("", "")); return
        }
        val s = getStateOf(faceId)
        // An id already marked SUCCESS or SAVED is not written again. SAVED is posted and a
        // non-success result is reported with a message.
        if (s == VolcEngineSaveState.SUCCESS || s == VolcEngineSaveState.SAVED) {
            setSaveState(VolcEngineSaveState.SAVED)
            reportSaveResult(false, StringDecoder.decode("", ""), selectionType!!.second)
            return
        }

        val base64Image = getCachedImage(faceId)
        // A template with no cached image fails at once and is marked FAILED.
        if (StringChecker.isEmpty(base64Image)) {
            setSaveState(VolcEngineSaveState.FAILED)
            reportSaveResult(false, StringDecoder.decode("", ""), selectionType!!.second)
            putState(faceId, VolcEngineSaveState.FAILED)
            return
        }
        // Launched in viewModelScope, so clearing the ViewModel cancels the write. selectionType
        // is read when the write finishes.
        viewModelScope.launch {
            val success = saveFileFromBase64(StringDecoder.decode("", ""), base64Image)
            val state = if (success) VolcEngineSaveState.SUCCESS else VolcEngineSaveState.FAILED
            setSaveState(state)
            // Recording SUCCESS under the face id makes a repeated save of the same template take
            // the early-return branch above.
            putState(faceId, state)
            reportSaveResult(
                success,
                if (success) null else StringDecoder.decode("", ""),
                selectionType!!.second
            )
        }
    }

    /**
     * 解析融合人物的ID
     * @param extraJsonUrl String
     * @return String
     */
    private fun parseFaceIdFromJson(extraJsonUrl: String): String {
        // Expects a JSON array of FuseFaceTemplateInfoItem and takes the first element's faceId. A
        // non-array value, malformed JSON or an empty array throws inside the try and yields an
        // empty string.
        if (StringChecker.isEmpty(extraJsonUrl)) return ""
        if (extraJsonUrl == localImageKey) return localImageKey
        val result = try {
            val parseStr = JsonParser.parseString(extraJsonUrl)
            val asJsonArray = parseStr.asJsonArray
            val type = object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            val list = Gson().fromJson<List<FuseFaceTemplateInfoItem>>(asJsonArray, type)
            list[0].faceId
        } catch (ex: Exception) {
            Logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + extraJsonUrl)
            ""
        }
        return result
    }

    /**
     * Logs the server text, shows the toast text and re-posts the selection.
     */
    private fun postFailure(info: AIEffectErrorInfo) {
        LogHelper.print(
            Log.ERROR, StringDecoder.decode("", ""), StringDecoder.decode("", "") + info.serverText, null
        )
        setMessage(info.toastText)
        reselectCurrent()
    }

    /**
     * 取消
     */
    fun cancelSave() {
        // Cancels only while busy and while the scope is still active, then posts busy as false. A
        // cancel at any other time is ignored.
        if (isBusy() && scope != null && scope!!.isActive) {
            val current = scope
            if (current != null) {
                Logger.log(logTag, StringDecoder.decode("", ""))
                current.cancel()
                busy.postValue(false)
            }
        }
    }
}
