/*
 * Drives a style-transfer screen. It keeps the original image as base64, sends it with a chosen
 * style value to BDNetHelper.requestStyleTrans, caches each returned base64 image by itemName, and
 * publishes results, loading, toasts, selection and save state through UnPeek live data. convert
 * is the entry point: a cached result is shown at once; otherwise a 3-second throttle is checked,
 * the running job is cancelled and startConvert launches a new one tracked in currentScope.
 * saveOriginImage has to run first, because each request sends the cached ORIGIN entry. save
 * decodes the selected item's cached base64 into a JPEG under DCIM and records a per-item save
 * state, so repeat saves report SAVED without writing again.
 */
package com.daltelix.qmx.substitute.styletrans.vm

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import com.drake.net.exception.HttpResponseException
import com.drake.net.scope.AndroidScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.BDNetHelper
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransItemSaveState
import com.daltelix.qmx.substitute.styletrans.bean.QuMengXiuStyleTransValueEnum
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Logger

/**
 * 风格转换页面
 */
class QuMengXiuStyleTransEditVM : ViewModel() {

    /**
     * Log tag passed to every Logger call in this class.
     */
    val tag = "MagicPlayWayEditVM"
    /**
     * isLoading reads this to decide whether cancelConvert has a job to stop; it is written
     * through postValue, so the IO coroutine can set it.
     */
    val loadingLiveData = UnPeekLiveData<Boolean>(false)

    /** 提示 */
    val toastLiveData = UnPeekLiveData<String>("")

    /** 特效列表 */
    private var styleList = UnPeekLiveData<List<QuMengXiuStyleTransValueEnum>>()
    /**
     * Read-only view of styleList; getPosition also reads this list to turn an enum into an index.
     */
    val styleListLiveData: ProtectedUnPeekLiveData<List<QuMengXiuStyleTransValueEnum>>
        get() = styleList

    /** 保存状态 */
    private val saveStateLiveData = UnPeekLiveData<QuMengXiuStyleTransItemSaveState>()
    /**
     * Observers get FAILED, SUCCESS or SAVED after each save call.
     */
    val saveState: ProtectedUnPeekLiveData<QuMengXiuStyleTransItemSaveState>
        get() = saveStateLiveData

    /** 开始处理图片，处理完之后的结果，为 base64Str 字符串 */
    private val resultLiveData = UnPeekLiveData<String>()
    /**
     * Carries base64 image strings, either the original or a converted result.
     */
    val result: ProtectedUnPeekLiveData<String>
        get() = resultLiveData

    /** 当前选中的位置 */
    private val selectedPositionLiveData = UnPeekLiveData<Int>()
    /**
     * Index of the chosen style in styleList, or -1 if the list is empty or lacks the item.
     */
    val selectedPosition: ProtectedUnPeekLiveData<Int>
        get() = selectedPositionLiveData

    /**缓存上次的结果
     *
     *  key = 魔法类型
     **/
    private val resultCache = HashMap<String, String>(6)

    /** 每一个 item 的保存状态
     *
     *  key = 魔法类型
     **/
    private val saveStates = HashMap<String, QuMengXiuStyleTransItemSaveState>(6)

    /** 当前协程 */
    private var currentScope: AndroidScope? = null

    /** 当前选中的魔法类型 */
    private val defaultItem = QuMengXiuStyleTransValueEnum.ORIGIN
    /**
     * save, shouldConvert and retryConvert act on this; only selectItem changes it, after a result
     * is shown, so during a request it still names the previously shown item.
     */
    private var currentItem = defaultItem

    /** 尝试准备转换的 */
    var pendingItem = defaultItem
    /**
     * Set when a request starts; selectItem resets it to 0, so the next convert passes canRequest
     * at once because the current time minus 0 is far above 3000.
     */
    private var lastRequestTime: Long = 0

    companion object {
        // 两次请求之间的最小间隔，毫秒
        const val REQUEST_INTERVAL_MS = 3000
        const val IMAGE_EXTENSION = ".jpg"
        const val FOLDER_NAME = "DuoDuoTeXiao"

        /**
         * Builds external storage/DCIM/<folder>/ with a trailing separator; mkdir creates only
         * that last level, and on failure the path is still returned, so a missing folder makes
         * FileOutputStream throw later in saveFileFromBase64.
         */
        private fun getSavePath(): String {
            val savePath = (Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "DuoDuoTeXiao" + File.separator)
            try {
                val file = File(savePath)
                if (!file.exists()) {
                    file.mkdir()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return savePath
        }

        /**
         * Prefers the app's external cache dir; the result always ends with a separator.
         */
        fun getCacheDirectory(): String {
            //外部储存的cache目录
            var appCacheDir: File? = Utils.getApp().externalCacheDir
            if (appCacheDir != null && (!appCacheDir.isDirectory || !appCacheDir.exists())) {
                appCacheDir.mkdirs()
            }
            // Falls back to FOLDER_NAME under the external storage root when there is no app cache
            // dir or it could not be created.
            if (appCacheDir == null || !appCacheDir.exists()) {
                appCacheDir = File(Environment.getExternalStorageDirectory(), FOLDER_NAME)
                if (!appCacheDir.isDirectory || !appCacheDir.exists()) {
                    appCacheDir.mkdirs()
                }
            }
            return appCacheDir.absolutePath + File.separator
        }
    }

    /** 选中某个风格 */
    fun selectItem(item: QuMengXiuStyleTransValueEnum) {
        // Called only once a result is shown, so currentItem and pendingItem both move to this
        // item.
        this.currentItem = item
        this.selectedPositionLiveData.postValue(getPosition(item))
        this.pendingItem = item
        this.lastRequestTime = 0 // 重置请求锁，准备请求
    }

    /** 获取当前选择的位置  */
    private fun getPosition(item: QuMengXiuStyleTransValueEnum): Int {
        // A null list counts as empty, which gives -1, as does an item that indexOf cannot find.
        val value = styleList.value ?: emptyList()
        return if (value.isEmpty()) -1 else value.indexOf(item)
    }

    /** 获取风格列表 **/
    fun loadStyles(intent: Intent) {
        // Posts every enum constant in declaration order; this order fixes the positions
        // getPosition returns.
        val styleValues = QuMengXiuStyleTransValueEnum.values().toList()
        styleList.postValue(styleValues)
    }

    fun cancelConvert() {
        // Cancels only when the loading flag is true and the scope is still active; cancellation
        // stops the coroutine before it posts anything further.
        if (isLoading() && currentScope?.isActive == true) {
            Logger.e(tag, "cancelWork")
            currentScope?.cancel()
            loadingLiveData.postValue(false)
        }
    }

    // 开始转换
    fun convert(item: QuMengXiuStyleTransValueEnum) {
        // Lookup by itemName; ORIGIN is cached by saveOriginImage, so picking it shows the
        // original without a request.
        val cachedResult = getCachedResult(item.itemName)
        if (cachedResult.isNotEmpty()) {
            cancelConvert()
            Logger.d(tag, "缓存中有结果, 直接展示结果. name = ${item.name}")
            resultLiveData.postValue(cachedResult)
            selectItem(item)
            return
        }

        // 防止请求过于频繁
        if (!canRequest()) {
            val msg = "请求太频繁啦~请稍后再试"
            Logger.e(tag, msg)
            toastLiveData.postValue(msg)
            return
        }

        // The old job is cancelled before the new scope is stored, so the activity check in
        // startConvert fails for the old job and lets only the latest one post.
        cancelConvert()
        pendingItem = item
        currentScope = startConvert(item)
    }

    /** 当前任务是否为处理中状态 */
    private fun isLoading(): Boolean {
        return loadingLiveData.value == true
    }

    private fun setLoading(isLoading: Boolean) {
        loadingLiveData.postValue(isLoading)
    }

    /** 是否能发起请求  */
    private fun canRequest(): Boolean {
        val curResponseTime = System.currentTimeMillis()
        // Example: lastRequestTime 10000, now 12500 gives 2500, not above 3000, so refused; at
        // 13001 it passes. Exactly 3000 ms later is still refused.
        return curResponseTime - lastRequestTime > REQUEST_INTERVAL_MS
    }

    /**
     * 开始转换流程
     *
     */
    private fun startConvert(item: QuMengXiuStyleTransValueEnum) = scopeNetLife(Dispatchers.IO) {
        // Runs on the IO dispatcher; the timestamp and loading flag are set before the request so
        // the throttle applies while it is in flight.
        Logger.d(tag, "开始请求接口")

        lastRequestTime = System.currentTimeMillis()
        setLoading(true)

        val originResult = getCachedResult(QuMengXiuStyleTransValueEnum.ORIGIN.itemName)
        // Always sends the cached ORIGIN base64 (empty string if none was saved) plus the style's
        // value.
        val result = BDNetHelper.requestStyleTrans(originResult, item.value)

        // 成功解析请求
        val scopeStillActive = currentScope?.isActive == true

        // The request is a suspend point; if convert or cancelConvert replaced or cancelled
        // currentScope meanwhile, the result is dropped.
        if (!scopeStillActive) {
            Logger.e(tag, "任务被取消, 不再执行结果回调")
            return@scopeNetLife
        }

        setLoading(false)

        // A null image means the service answered without a result; its error_msg is only logged,
        // the user gets the generic toast.
        val image = result.image
        if (null != image) {
            Logger.d(tag, "成功返回结果, name = ${item.name}")
            cacheResult(item.itemName, image)
            resultLiveData.postValue(image)
            selectItem(item)
        } else {
            handleError(Throwable(message = "转换失败"))
            Logger.e(tag, "转换失败, name = ${item.name}, error = ${result.error_msg}")
        }
    }.catch {
        // Any thrown exception, including HttpResponseException, goes to handleError; the finally
        // then clears currentScope only if it still points at this job.
        handleError(it)
        setLoading(false)
    }
        // 结束任务
        .finally { if (currentScope === this) currentScope = null }

    /**
     * Only the short message is shown; the details half of the pair is not used here before the
     * retry.
     */
    private fun postErrorToast(pair: Pair<String, String>) {
        toastLiveData.postValue(pair.first)
        retryConvert()
    }

    /** 错误重试  */
    private fun retryConvert() = convert(currentItem)

    /** 尝试转换  */
    fun shouldConvert(): Boolean {
        // A missing state defaults to FAILED, so an item never saved returns true.
        val saveState = getSaveState(currentItem.itemName)
        return saveState != QuMengXiuStyleTransItemSaveState.SUCCESS && saveState != QuMengXiuStyleTransItemSaveState.SAVED
    }

    /** 保存当前选中的结果 */
    fun save() {
        val itemName = currentItem.itemName
        getSaveState(itemName).let {
            // Already written once: report SAVED without writing another file.
            if (it == QuMengXiuStyleTransItemSaveState.SUCCESS || it == QuMengXiuStyleTransItemSaveState.SAVED) {
                postSaveState(QuMengXiuStyleTransItemSaveState.SAVED)
            } else {
                val cache = getCachedResult(itemName)
                // 还没有转换结果
                if (cache.isEmpty()) {
                    // No converted image to write for this item, so the save fails and is recorded
                    // as FAILED.
                    postSaveState(QuMengXiuStyleTransItemSaveState.FAILED)
                    putSaveState(itemName, QuMengXiuStyleTransItemSaveState.FAILED)
                } else {
                    // The file work runs on IO inside saveFileFromBase64; the stored state lets
                    // the next save of this item skip writing.
                    viewModelScope.launch {
                        saveFileFromBase64(IMAGE_EXTENSION, cache).let { isSuccess ->
                            val state = if (isSuccess) QuMengXiuStyleTransItemSaveState.SUCCESS else QuMengXiuStyleTransItemSaveState.FAILED
                            postSaveState(state)
                            putSaveState(itemName, state)
                        }
                    }
                }
            }
        }
    }

    /** 缓存结果  */
    private fun cacheResult(type: String, result: String) {
        // Overwrites any earlier result for the same item name.
        resultCache[type] = result
    }

    /** 获取缓存结果  */
    private fun getCachedResult(type: String) = resultCache[type] ?: ""

    /** 设置保存状态  */
    private fun putSaveState(type: String, state: QuMengXiuStyleTransItemSaveState) {
        // Entries persist until onCleared; only save and saveOriginImage write them.
        saveStates[type] = state
    }

    /** 获取保存状态  */
    private fun getSaveState(type: String) = saveStates[type] ?: QuMengXiuStyleTransItemSaveState.FAILED

    //转换保存逻辑
    private fun getFolderName() = FOLDER_NAME


    private fun postSaveState(state: QuMengXiuStyleTransItemSaveState) {
        saveStateLiveData.postValue(state)
    }

    /** 哪一个任务正在执行 */
    fun isPendingItem(item: QuMengXiuStyleTransValueEnum) = (item.itemName == pendingItem.itemName)

    /** 依据异常生成错误消息 */
    private fun handleError(e: Throwable) {
        // Default toast and details, kept for non-HTTP errors such as the failed-conversion
        // Throwable.
        var msg = "转换失败，请尝试使用其他图片"
        var details = e.toString()

        // 处理 http 错误
        if (e is HttpResponseException) {
            // With no body the details come from status code and message; otherwise the body text
            // is parsed for a service error code.
            val response = e.response
            val responseBodyStr = response.body
            val code = response.code
            if (responseBodyStr == null) {
                details = "code = $code, msg = ${response.message}"
            } else {
                val (humanReadableMsg, errorDetails) = parseErrorMessage(responseBodyStr.string(), msg)
                msg = humanReadableMsg
                details = errorDetails
            }
        }

        // 提示简略版错误
        postErrorToast(msg to details)
    }

    /** 解析错误信息 */
    private fun parseErrorMessage(it: String, defaultToast: String): Pair<String, String> {
        // Expects a JSON object with code and message; the three listed codes get their own toast,
        // any other code keeps the default toast with code and message in details.
        var toast1 = defaultToast // 默认提示文案
        var details: String
        // 尝试解析接口返回的错误
        try {
            // A non-object body throws ClassCastException, a missing field throws too; both land
            // in the catch, leaving the default toast.
            val errorObject = JsonParser.parseString(it) as JsonObject
            val errorCode = errorObject["code"].asInt
            when (errorCode) {
                60102 -> {
                    toast1 = "无法检测到人脸，试试其他照片吧~"
                    details = errorObject["message"].asString
                }

                60208 -> {
                    toast1 = "上传图片包含敏感信息, 试试其他照片吧~"
                    details = errorObject["message"].asString
                }

                62600 -> {
                    toast1 = "检测到人脸数量大于3个, 试试其他照片吧~"
                    details = errorObject["message"].asString
                }

                else -> details = "code = " + errorCode + ", msg = " + errorObject["message"].asString
            }
        } catch (e: Exception) {
            e.printStackTrace()
            details = e.toString()
        }
        return toast1 to details
    }

    private fun scanMediaFile(path: String) {
        val uri = Uri.parse("file://$path")
        val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanFileIntent.data = uri
        Utils.getApp().sendBroadcast(scanFileIntent)
    }

    /**
     * 保存原图
     */
    fun saveOriginImage(originImgBase64Str: String) {
        // setValue publishes synchronously, so this must run on the main thread; empty input
        // changes nothing.
        if (originImgBase64Str.isEmpty()) return
        val style = QuMengXiuStyleTransValueEnum.ORIGIN
        val cacheName = style.itemName
        cacheResult(cacheName, originImgBase64Str)
        // ORIGIN starts as SAVED, so save on the original reports SAVED and shouldConvert returns
        // false for it.
        putSaveState(cacheName, QuMengXiuStyleTransItemSaveState.SAVED)
        // 默认展示的结果就是原图
        resultLiveData.setValue(originImgBase64Str)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops all cached base64 images and save states with the view model.
        resultCache.clear()
        saveStates.clear()
    }

    /**
     * 保存文件到存储空间
     * @param fileExtension String 扩展文件名
     * @param base64Str String 文件的Base64字符串
     * @return Boolean 是否保存成功
     */
    private suspend fun saveFileFromBase64(fileExtension: String, base64Str: String): Boolean = withContext(Dispatchers.IO) {
        val savePath = getSavePath()
        // Name is the folder name, an underscore, the current millis and the extension; two saves
        // in the same millisecond would target the same path.
        val path = "$savePath${getFolderName()}_${System.currentTimeMillis()}$fileExtension"
        val file = File(path)
        var stream: FileOutputStream? = null
        return@withContext try {
            stream = FileOutputStream(file)
            // NO_WRAP decoding; malformed base64 throws IllegalArgumentException, which the catch
            // turns into false.
            val bytes = Base64.decode(base64Str, Base64.NO_WRAP)
            stream.write(bytes)
            stream.flush()
            stream.close()
            scanMediaFile(path = file.absolutePath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
