/*
 * Drives an AI image-conversion screen: it builds the style list from intent extras or a network
 * request, puts a default item first and keeps only entries whose itemType_2 is 0, then handles
 * picking a style. A pick either serves a result already cached for that style or, after cooldown
 * and lock checks, starts a conversion through the subclass's generateImage. Results, save states
 * and unlock flags are kept per classifyUrl in three maps, and the UI observes UnPeekLiveData
 * fields through read-only accessors. Errors go through showError, which posts a message,
 * reselects currentItem and records a failure event. ensureImageSaved writes the current result's
 * data to the cache directory and stores the outcome.
 */
package com.quaronia.finevideo.module.aieffect.common

import android.content.Intent
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import androidx.lifecycle.viewModelScope
import com.drake.net.scope.AndroidScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.VolcNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import com.quaronia.finevideo.module.aieffect.consts.VolcEngineSaveState
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AIEffectErrorInfo
import unnamed.AppLogger
import unnamed.HttpResultCallback
import unnamed.Logger
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackUtils
import unnamed.UserVipManager
import unnamed.ViewUtils2

/**
 * AI 效果 ViewModel 的抽象父类，封装公共逻辑。
 * 子类通过实现 [createDefaultItem]、[generateImage]、[getOriginImage] 等抽象方法来适配不同的 AI 接口。
 */
abstract class AIEffectCommonViewModel : ViewModel() {

    /** 日志 Tag */
    open val logTag: String = StringDecoder.decode("", "")

    /** 请求分类列表时使用的分类类型 */
    abstract val classifyType: Int

    // ========== 抽象方法（子类实现） ==========

    /** 创建该功能的"原图"默认项 */
    abstract fun createDefaultItem(): AIEffectClassifyInfoItem

    /**
     * 调用 AI 接口生成图片
     * @param originImgBase64 原图 base64
     * @param targetItem 目标风格项
     * @return 生成结果
     */
    abstract suspend fun generateImage(
        originImgBase64: String,
        targetItem: AIEffectClassifyInfoItem
    ): String

    /** 保存结果文件时使用的扩展名 */
    open fun getOriginImage(): String = FILE_SUFFIX

    // ========== 可覆盖的配置项 ==========

    /** 结果文件名前缀，默认取自常量 */
    protected open val fileNamePrefix: String get() = AIEffectCommonViewModel.FILE_SUFFIX

    /** 构建错误信息时使用的模块标识 */
    protected open val errorModuleTag: String get() = StringDecoder.decode("", "")

    // ========== 公共 LiveData ==========

    val loading = UnPeekLiveData(false)
    /**
     * Receives user-facing text from showError and from a pick rejected by the cooldown.
     */
    val errorMessage = UnPeekLiveData("")
    var classifyList = UnPeekLiveData<List<AIEffectClassifyInfoItem>>(emptyList())
    val saveState = UnPeekLiveData(VolcEngineSaveState.FAILED)
    val resultPath = UnPeekLiveData("")
    /**
     * Receives the blocked item's lockType when checkLock stops a non-VIP user; it starts at 4.
     */
    val lockType = UnPeekLiveData(4)
    /**
     * Holds the position of currentItem in classifyList, posted by the currentItem setter; it is
     * -1 when the item is not in the list.
     */
    val progress = UnPeekLiveData(AIEffectCommonViewModel.DEFAULT_INDEX)

    /**
     * Each accessor returns the same object typed as ProtectedUnPeekLiveData, so observers using
     * these methods cannot post values into it.
     */
    fun classifyListData(): ProtectedUnPeekLiveData<List<AIEffectClassifyInfoItem>> = classifyList

    fun saveStateData(): ProtectedUnPeekLiveData<VolcEngineSaveState> = saveState

    fun resultPathData(): ProtectedUnPeekLiveData<String> = resultPath

    fun lockTypeData(): ProtectedUnPeekLiveData<Int> = lockType

    fun progressData(): ProtectedUnPeekLiveData<Int> = progress

    // ========== 公共内部状态 ==========

    protected val cachedPaths = HashMap<String, String>(6)
    /**
     * Per-key save states; a key with no entry reads as FAILED through getSaveState.
     */
    protected val saveStates = HashMap<String, VolcEngineSaveState>(6)
    /**
     * A classifyUrl set to true here by markDownloaded passes checkLock even when the item has a
     * nonzero lockType.
     */
    protected val downloaded = HashMap<String, Boolean>(6)
    /**
     * createDefaultItem runs while this base class is being constructed, before the subclass's own
     * property initializers, so an implementation must not read subclass fields.
     */
    protected val defaultItem: AIEffectClassifyInfoItem = createDefaultItem()
    var currentItem = defaultItem
        /**
         * Besides storing the item, this posts its list position, syncs targetItem and resets
         * requestTime to 0, so the next pick is never stopped by the cooldown.
         */
        protected set(item) {
            field = item
            progress.postValue(indexOfItem(item))
            targetItem = item
            requestTime = 0
        }
    /**
     * The item the user last tried to pick, set even when the lock check then blocks it, so that
     * retryTarget can pick it again.
     */
    protected var targetItem = defaultItem
    var trackInfo = AIEffectTrackInfo(-1, "", "", "")
        private set
    /**
     * Wall-clock milliseconds when the last conversion started; 0 means there is no cooldown to
     * wait out.
     */
    protected var requestTime: Long = 0
    /**
     * The conversion that is running, if any; requestConvert clears it when that same scope
     * finishes.
     */
    protected var scope: AndroidScope? = null

    // ========== 公共方法 ==========

    /** 仅在传入非空时替换埋点信息 */
    fun updateTrackInfo(info: AIEffectTrackInfo?) {
        if (info != null) {
            trackInfo = info
        }
    }

    /** 统一的网络请求错误处理 */
    protected fun onNetworkError(e: Throwable) {
        // Turns the throwable into error info tagged with errorModuleTag and hands it to
        // showError.
        val errorInfo = VolcNetHelper.buildErrorInfo(e, errorModuleTag)
        showError(errorInfo)
    }

    fun onTCNetworkError(e: Throwable) {
        val errorInfo = TCNetHelper.parseError(e, errorModuleTag)
        showError(errorInfo)
    }

    /**
     * A missing or empty list extra makes the list load from the network instead, and the target
     * lookup below is skipped.
     */
    fun handleIntent(intent: Intent) {
        val initList = intent.getParcelableArrayListExtra<AIEffectClassifyInfoItem>(
            StringDecoder.decode("", "")
        )
        if (initList.isNullOrEmpty()) {
            Logger.warn(logTag, StringDecoder.decode("", ""))
            loadClassifyList()
            return
        }
        val newList = mutableListOf<AIEffectClassifyInfoItem>()
        // A new default item is created at index 0 rather than reusing defaultItem, and only
        // entries with itemType_2 == 0 follow it.
        newList.add(0, createDefaultItem())
        newList.addAll(initList.filter { it.itemType_2 == 0 })
        classifyList.postValue(newList)
        // When the target URL extra matches an item, that item becomes targetItem and retryTarget
        // marks it downloaded before picking it, so a locked item opened this way is not blocked.
        val targetUrl = intent.getStringExtra(StringDecoder.decode("", ""))
        if (StringUtils2.isNotEmpty(targetUrl)) {
            val target = newList.firstOrNull { it.classifyUrl == targetUrl }
            target?.let { item ->
                Logger.info(
                    logTag,
                    StringDecoder.decode("", "") + targetUrl + StringDecoder.decode("", "")
                )
                targetItem = item
                retryTarget()
            }
        }
    }

    /**
     * Order matters: a cached result is served at once with no cooldown or lock check, while a new
     * request must first pass the 3000 ms cooldown. For example, with requestTime at 10000 a pick
     * at 12500 gives 2500, which is not over 3000, so it is rejected.
     */
    fun selectItem(item: AIEffectClassifyInfoItem) {
        val cachedPath = getCachedPath(item.classifyUrl)
        if (cachedPath.isNotEmpty()) {
            cancelRequest()
            Logger.info(logTag, StringDecoder.decode("", "") + item.name)
            resultPath.postValue(cachedPath)
            currentItem = item
            return
        }
        if (!isCooldownElapsed()) {
            Logger.warn(logTag, StringDecoder.decode("", ""))
            errorMessage.postValue(StringDecoder.decode("", ""))
            return
        }
        cancelRequest()
        // targetItem is set before the lock check so that a blocked item can later be retried
        // through retryTarget.
        targetItem = item
        if (!checkLock(item)) {
            Logger.warn(logTag, StringDecoder.decode("", "") + item.name)
            return
        }
        // The scope is stored so that cancelRequest and the active check inside requestConvert can
        // reach it.
        scope = requestConvert(item)
    }

    override fun onCleared() {
        super.onCleared()
        cachedPaths.clear()
        saveStates.clear()
    }

    /**
     * On success the list is rebuilt the same way as in handleIntent; on failure it is only logged
     * and the existing list stays.
     */
    fun loadClassifyList() {
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            AIEffectClassifyInfoRequest(typeId = classifyType),
            object : HttpResultCallback<HttpResult<List<AIEffectClassifyInfoItem>>>() {
                override fun onSuccess(response: HttpResult<List<AIEffectClassifyInfoItem>>) {
                    Logger.info(logTag, StringDecoder.decode("", "") + response.data.size)
                    val newList = mutableListOf<AIEffectClassifyInfoItem>().apply {
                        add(0, createDefaultItem())
                        addAll(response.data.filter { it.itemType_2 == 0 })
                    }
                    classifyList.value = newList
                }
            },
            { e ->
                Logger.warn(logTag, StringDecoder.decode("", "") + e)
            }
        )
    }

    /**
     * Mutates the shared trackInfo, so later events also carry these fields; category "A" and name
     * "B" give templateType "A-B".
     */
    fun trackTemplate(category: String, templateName: String, lockType: Int) {
        trackInfo.templateType = "$category-$templateName"
        trackInfo.templateCategory = category
        trackInfo.templateName = templateName
        trackInfo.lockType = lockType
        TrackUtils.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.from(trackInfo)
        )
    }

    fun trackPageEnter() {
        TrackUtils.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.from(trackInfo)
        )
    }

    fun trackPageExit() {
        TrackUtils.trackEvent(
            StringDecoder.decode("", ""),
            VideoEffectTrackInfo.from(trackInfo)
        )
    }

    /**
     * The event name is a shared base with a suffix chosen by the saved flag.
     */
    fun trackSaveState(saved: Boolean, errorMessage: String? = null) {
        TrackUtils.trackSaveEvent(
            StringDecoder.decode("", "") +
                    (if (saved) StringDecoder.decode("", "") else StringDecoder.decode("", "")),
            VideoEffectTrackInfo.from(trackInfo),
            errorMessage
        )
    }

    fun trackConvertResult(success: Boolean, errorMessage: String? = null) {
        TrackUtils.trackSaveEvent(
            StringDecoder.decode("", "") +
                    (if (success) StringDecoder.decode("", "") else StringDecoder.decode("", "")),
            VideoEffectTrackInfo.from(trackInfo),
            errorMessage
        )
    }

    /**
     * An empty URL is ignored. Otherwise the URL is cached under KEY_RESULT_PATH as SAVED and set
     * on resultPath with value, not postValue, so the caller must be on the main thread.
     */
    fun saveResult(imgUrl: String) {
        if (StringUtils2.isEmpty(imgUrl)) {
            return
        }
        cacheResultPath(AIEffectCommonViewModel.KEY_RESULT_PATH, imgUrl)
        cacheSaveState(AIEffectCommonViewModel.KEY_RESULT_PATH, VolcEngineSaveState.SAVED)
        resultPath.value = imgUrl
    }

    /**
     * The comparison is strict, so a gap of exactly 3000 ms is still blocked.
     */
    protected fun isCooldownElapsed(): Boolean =
        System.currentTimeMillis() - requestTime > AIEffectCommonViewModel.COOLDOWN_MILLIS

    protected fun getCachedPath(key: String): String =
        cachedPaths[key] ?: ""

    protected fun getSaveState(key: String?): VolcEngineSaveState =
        saveStates[key] ?: VolcEngineSaveState.FAILED

    /**
     * True for every state other than SUCCESS and SAVED, including a style that has no entry.
     */
    fun isUnsaved(): Boolean {
        val state = getSaveState(currentItem.classifyUrl)
        return state != VolcEngineSaveState.SUCCESS && state != VolcEngineSaveState.SAVED
    }

    protected fun cacheResultPath(key: String, path: String) {
        cachedPaths[key] = path
    }

    protected fun cacheSaveState(key: String, state: VolcEngineSaveState) {
        saveStates[key] = state
    }

    protected fun setLoading(isLoading: Boolean) {
        loading.postValue(isLoading)
    }

    protected fun setSaveState(state: VolcEngineSaveState) {
        saveState.postValue(state)
    }

    /**
     * Uses list equality; gives -1 when the list is null or the item is not in it.
     */
    private fun indexOfItem(item: AIEffectClassifyInfoItem): Int {
        return classifyList.value?.indexOf(item) ?: -1
    }

    /**
     * The path is rootDirPath + prefix + "_" + current millis + extension, for example prefix "p",
     * millis 12345 and ".png" give "p_12345.png" under the root directory. Despite being suspend,
     * it runs on the caller's dispatcher and rethrows any write error after printing it.
     */
    protected suspend fun saveBase64ToFile(fileExtension: String, base64Data: String): String {
        val path = AIEffectCommonViewModel.rootDirPath +
                fileNamePrefix + "_" + System.currentTimeMillis() + fileExtension
        val file = File(path)
        file.createNewFile()
        try {
            val fos = FileOutputStream(file)
            fos.write(Base64.decode(base64Data, Base64.NO_WRAP))
            fos.flush()
            fos.close()
            return path
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    /**
     * Runs on the IO dispatcher, creates the cache directory if needed, asks the media scanner to
     * index the new file, and reports failure as false instead of throwing.
     */
    protected suspend fun saveFileFromBase64(
        fileExtension: String,
        base64Data: String
    ): Boolean = withContext(Dispatchers.IO) {
        FileUtils.ensureDir(AIEffectCommonViewModel.cacheDir)
        val path = AIEffectCommonViewModel.cacheDir +
                fileNamePrefix + "_" + System.currentTimeMillis() + fileExtension
        val file = File(path)
        try {
            val fos = FileOutputStream(file)
            fos.write(Base64.decode(base64Data, Base64.NO_WRAP))
            fos.flush()
            fos.close()
            ViewUtils2.notifyMediaScanner(file.absolutePath)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * VIP users always pass, and an item with lockType 0 always passes. Any other item passes only
     * if it was marked downloaded; if not, its lockType is posted so the UI can react.
     */
    protected fun checkLock(item: AIEffectClassifyInfoItem): Boolean {
        if (UserVipManager.isVipActive()) {
            return true
        }
        if (downloaded[item.classifyUrl] != true && item.lockType != 0) {
            lockType.postValue(item.lockType)
            return false
        }
        return true
    }

    /**
     * Does nothing unless the loading flag is on and the stored scope is still active.
     */
    fun cancelRequest() {
        if (isLoading() && scope?.isActive == true) {
            Logger.warn(logTag, StringDecoder.decode("", ""))
            scope?.cancel()
            setLoading(false)
        }
    }

    fun isLoading(): Boolean =
        loading.value == true

    /**
     * Runs on the IO dispatcher. requestTime is stamped before the call so the cooldown covers the
     * whole request, and the source image string is read from cachedPaths and passed to
     * generateImage.
     */
    protected open fun requestConvert(item: AIEffectClassifyInfoItem): AndroidScope = scopeNetLife(Dispatchers.IO) {
        Logger.info(logTag, StringDecoder.decode("", ""))
        requestTime = System.currentTimeMillis()
        setLoading(true)
        val originImg = getCachedPath(StringDecoder.decode("", ""))
        val resultUrl = generateImage(originImg, item)
        // If the stored scope is no longer active, the result is dropped without being cached or
        // shown.
        if (scope?.isActive != true) {
            Logger.warn(logTag, StringDecoder.decode("", ""))
            return@scopeNetLife
        }
        Logger.info(logTag, StringDecoder.decode("", "") + item.name)
        cacheResultPath(item.classifyUrl, resultUrl)
        resultPath.postValue(resultUrl)
        // Setting currentItem also resets requestTime, so the next pick after a success is not
        // held by the cooldown.
        currentItem = item
        trackConvertResult(true)
        setLoading(false)
    }.catch { e ->
        onNetworkError(e)
        setLoading(false)
    }.finally {
        // The identity check keeps an older scope that finishes late from clearing a newer scope
        // started by a later pick.
        if (this@AIEffectCommonViewModel.scope === this) this@AIEffectCommonViewModel.scope = null
    }

    /**
     * Marking first lets checkLock pass for the target item, then the normal pick path, with its
     * cache and cooldown checks, runs.
     */
    fun retryTarget() {
        markDownloaded(targetItem)
        selectItem(targetItem)
    }

    /**
     * Compares by classifyUrl, so distinct instances with the same URL count as the target.
     */
    fun isTargetItem(item: AIEffectClassifyInfoItem): Boolean =
        item.classifyUrl == targetItem.classifyUrl

    protected fun onVisualError(e: TCVisualError) {
        val errorInfo = TCNetHelper.parseVisualError(e, errorModuleTag)
        showError(errorInfo)
    }

    /**
     * After logging the server message, this posts the toast text and reselects currentItem, which
     * shows its cached result if there is one or else may start a request again, subject to the
     * cooldown and lock checks.
     */
    protected fun showError(errorInfo: AIEffectErrorInfo) {
        AppLogger.log(
            6,
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "") + errorInfo.serverMsg,
            null
        )
        errorMessage.postValue(errorInfo.toastText)
        reloadCurrentItem()
        trackConvertResult(false, errorInfo.serverMsg)
    }

    protected fun showErrorText(message: String) {
        val errorInfo = AIEffectErrorInfo(errorModuleTag, message)
        showError(errorInfo)
    }

    fun reloadCurrentItem() {
        selectItem(currentItem)
    }

    protected fun markDownloaded(item: AIEffectClassifyInfoItem) {
        downloaded[item.classifyUrl] = true
    }

    /**
     * If the result is already SUCCESS or SAVED, SAVED is posted and nothing is written. If no
     * data is cached, FAILED is posted and stored. Otherwise the cached string is Base64-decoded
     * into a new file on the IO dispatcher, with the extension from getOriginImage, and the
     * resulting state is posted and stored under the same key.
     */
    fun ensureImageSaved() {
        val key = currentItem.classifyUrl
        when (getSaveState(key)) {
            VolcEngineSaveState.SUCCESS, VolcEngineSaveState.SAVED -> {
                setSaveState(VolcEngineSaveState.SAVED)
                trackSaveState(false, StringDecoder.decode("", ""))
            }

            else -> {
                val cachedPath = getCachedPath(key)
                if (StringUtils2.isEmpty(cachedPath)) {
                    setSaveState(VolcEngineSaveState.FAILED)
                    trackSaveState(false, StringDecoder.decode("", ""))
                    cacheSaveState(key, VolcEngineSaveState.FAILED)
                } else {
                    viewModelScope.launch {
                        val fileExtension = getOriginImage()
                        val saved = saveFileFromBase64(fileExtension, cachedPath)
                        val state = if (saved) {
                            VolcEngineSaveState.SUCCESS
                        } else {
                            VolcEngineSaveState.FAILED
                        }
                        setSaveState(state)
                        cacheSaveState(key, state)
                        trackSaveState(saved, if (!saved) StringDecoder.decode("", "") else null)
                    }
                }
            }
        }
    }

    /**
     * cacheDir and rootDirPath are computed once, when the companion object is first initialized.
     */
    companion object {
        const val COOLDOWN_MILLIS = 3000
        const val DEFAULT_INDEX = 0
        val KEY_RESULT_PATH = StringDecoder.decode("", "")
        val KEY_SAVE_STATE = StringDecoder.decode("", "")
        val MODULE_TAG = StringDecoder.decode("", "")
        val FILE_SUFFIX = StringDecoder.decode("", "")
        val cacheDir = FileUtils.getCacheDirPath()
        val rootDirPath = FileUtils.getDir() + File.separator

        /**
         * Codes 1 to 7, 9 and 10 have titles; 8 and any other code give an empty string.
         */
        fun getActionTitle(actionType: Int): String = when (actionType) {
            1 -> StringDecoder.decode("", "")
            2 -> StringDecoder.decode("", "")
            3 -> StringDecoder.decode("", "")
            4 -> StringDecoder.decode("", "")
            5 -> StringDecoder.decode("", "")
            6 -> StringDecoder.decode("", "")
            7 -> StringDecoder.decode("", "")
            9 -> StringDecoder.decode("", "")
            10 -> StringDecoder.decode("", "")
            else -> ""
        }
    }
}
