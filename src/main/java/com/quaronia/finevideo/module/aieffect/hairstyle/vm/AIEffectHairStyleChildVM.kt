/*
 * A child view model holds one category's list of hair-style templates and turns a chosen template
 * into a preview image through a face-fusion request. Shared state lives in the parent
 * AIEffectHairStyleVM: the image cache keyed by face id, the busy flag, the preview image,
 * messages, and the current selection as a (category id, item) pair that this child observes.
 * bindParentVM must run before any method that touches parentVM, and setParams before
 * fetchStyleList, so the request and default selection use the right ids. Applying an item tries
 * the parent's cache first, then the lock rules, and only then starts a network conversion whose
 * result is tracked.
 */
package com.quaronia.finevideo.module.aieffect.hairstyle.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.scopeNetLife
import com.drake.net.scope.AndroidScope
import com.drake.net.scope.NetCoroutineScope
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.business.bean.FuseFaceTemplateInfoItem
import com.quaronia.business.bean.MergeInfo
import com.quaronia.business.net.TCNetHelper
import com.quaronia.business.net.bean.TCVisualError
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.http.bean.VideoListResponse
import com.quaronia.finevideo.module.aieffect.common.AIEffectTrackInfo
import com.quaronia.finevideo.module.videoeffect.VideoEffectTrackInfo
import com.quaronia.finevideo.mvp.model.bean.HttpResultList
import com.quaronia.finevideo.mvp.model.bean.VideoItem
import kotlinx.coroutines.Dispatchers
import unnamed.AIEffectErrorInfo
import unnamed.HttpResultCallback
import unnamed.LogPrinter
import unnamed.LogUtil
import unnamed.StringDecoder
import unnamed.TextHelper
import unnamed.TrackHelper
import unnamed.UserVipManager

class AIEffectHairStyleChildVM : ViewModel() {
    companion object {
        private val TAG: String = StringDecoder.decode("", "")
    }

    /**
     * When true, the loaded list starts with placeholderItem, and that item is selected as soon as
     * the list arrives.
     */
    private var selectDefault = false

    /**
     * Analytics payload; reportTemplateClick overwrites its fields in place and reportEvent sends
     * whatever it holds at that moment.
     */
    private var trackInfo = AIEffectTrackInfo(
        -1,
        "", StringDecoder.decode("", ""), "")
    /**
     * The running conversion: applyItem sets it and the request's finally block clears it, so
     * onCleared cancels only an unfinished request.
     */
    private var requestScope: AndroidScope? = null
    /**
     * Reading this before bindParentVM throws UninitializedPropertyAccessException.
     */
    private lateinit var parentVM: AIEffectHairStyleVM
    /**
     * Updated from the parent's selection, and also set by applyItem before the lock check, so
     * applySelectedAfterUnlock can retry a blocked item.
     */
    private var selectedItem: VideoItem? = null
    private var parentId: String = ""
    private var groupId: String = ""
    private var itemId: String = ""
    private var pageType: Int = 2


    private val itemsLiveData = UnPeekLiveData<List<VideoItem>>()
    /**
     * checkLock posts the lockType of a blocked item here.
     */
    private val lockTypeLiveData = UnPeekLiveData<Int>(4)

    /**
     * Position of the selection in the posted list, or -1 when the selection belongs to another
     * category or is not in the list.
     */
    private val selectedIndexLiveData = UnPeekLiveData<Int>(0)
    private var mode = 1
    /**
     * Ids recorded by markLocked; checkLock lets these through without VIP.
     */
    private val lockedItemIds = HashMap<String, Boolean>(6)

    // Extra first entry of the list when selectDefault is set
    private val placeholderItem: VideoItem = VideoItem(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""), "",
        null, null, null, null, 0, 0f, 0, null, 0, 0, null, null,
        templateType = StringDecoder.decode("", "").toIntOrNull()
    )

    /**
     * Each selection emission is compared with the current parentId. A match stores the item and
     * posts its index; any other category clears the selection and posts -1. Because of this,
     * setParams may run before or after binding.
     */
    fun bindParentVM(vm: AIEffectHairStyleVM) {
        this.parentVM = vm
        vm.selection.observeForever { pair ->
            if (pair.first == parentId) {
                this.selectedItem = pair.second
                selectedIndexLiveData.postValue(indexOfItem(pair.second))
            } else {
                selectedIndexLiveData.postValue(-1)
                selectedItem = null
            }
        }
    }

    fun setParams(parentId: String, groupId: String, itemId: String, pageType: Int = 2, selectDefault: Boolean = false) {
        this.parentId = parentId
        this.groupId = groupId
        this.itemId = itemId
        this.pageType = pageType
        this.selectDefault=selectDefault
        LogUtil.d(
            TAG, StringDecoder.decode("", "") + parentId + StringDecoder.decode("", "") + itemId + StringDecoder.decode("", "") + selectDefault
        )
    }

    fun getItems(): ProtectedUnPeekLiveData<List<VideoItem>> {
        return this.itemsLiveData
    }

    fun getSelectedIndexLiveData(): ProtectedUnPeekLiveData<Int> {
        return this.selectedIndexLiveData
    }

    /**
     * Compares ids only, so with no selection this is true just for items whose id is null.
     */
    fun isSelected(item: VideoItem): Boolean {
        return item.id == selectedItem?.id
    }

    fun getTrackInfo(): AIEffectTrackInfo {
        return trackInfo
    }

    fun setTrackInfo(info: AIEffectTrackInfo) {
        trackInfo = info
    }

    fun getLockTypeLiveData(): ProtectedUnPeekLiveData<Int> {
        return lockTypeLiveData
    }

    fun getSelectedCoverUrl(): String {
        return selectedItem?.coverUrl ?: ""
    }

    /**
     * Delegates to the parent, so one busy flag covers all child categories.
     */
    fun isBusy(): Boolean {
        return parentVM.isBusy()
    }

    /**
     * templateType joins group and template with a dash, e.g. "Short" and "Bob" give "Short-Bob".
     * The values stay in trackInfo for later reportEvent calls.
     */
    fun reportTemplateClick(groupName: String, templateName: String, lockType: Int) {
        trackInfo.lockType = lockType
        trackInfo.templateName = templateName
        trackInfo.templateType = groupName + "-" + templateName
        val info = VideoEffectTrackInfo.from(trackInfo)
        TrackHelper.trackEvent(StringDecoder.decode("", ""), info)
    }

    /**
     * The event name is a fixed prefix plus a success or failure suffix; the error message goes
     * with it.
     */
    fun reportEvent(
        isSuccess: Boolean,
        errorMessage: String? = null
    ) {
        val command = VideoEffectTrackInfo.from(trackInfo)
        val result = if (isSuccess) {
            StringDecoder.decode("", "")
        } else {
            StringDecoder.decode("", "")
        }
        TrackHelper.trackResult(
            StringDecoder.decode("", "") + result,
            command,
            errorMessage
        )
    }

    /**
     * Runs on the IO dispatcher in a scope tied to this view model. It pairs the template's face
     * id with the image cached under a fixed key and sends them to fuseFace with the template's UI
     * and config JSON. A fused image is cached under the face id, so a later applyItem skips the
     * network. A thrown exception goes to catch, which also clears busy.
     */
    fun requestConvert(item: VideoItem): AndroidScope {
        return scopeNetLife(Dispatchers.IO) {

            LogUtil.d(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
            )
            parentVM.setBusy(true)
            val s1 = parentVM.getCachedImage(StringDecoder.decode("", ""))
            val faceId = parseFaceId(item.extraJsonUrl ?: "")
            val mergeInfos = arrayListOf(MergeInfo(faceId, s1))
            val s2 = item.uiJsonUrl ?: ""
            val s3 = item.configJsonUrl ?: ""
            val convertResult = TCNetHelper.fuseFace(mergeInfos, s2, s3).response
            val fusedImage = convertResult.fusedImage
            val error = convertResult.error
            if (fusedImage != null) {
                LogUtil.d(
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "") + item.name
                )
                parentVM.cacheImage(faceId, fusedImage)
                parentVM.setPreviewImage(fusedImage)
                selectTemplate(item)
                reportEvent(true)
            } else if (error != null) {
                // When both fusedImage and error are null, nothing is shown or reported, and only
                // the busy flag is reset.
                handleVisualError(error)
            }
            parentVM.setBusy(false)
        }.catch { throwable ->
            handleError(throwable)
            parentVM.setBusy(false)
        }.finally {
            requestScope = null
        }
    }

    /**
     * Records the item as unlocked so checkLock passes, then reruns applyItem; it does nothing
     * without a selection.
     */
    fun applySelectedAfterUnlock() {
        val item = selectedItem
        if (item != null) {
            markLocked(item)
            applyItem(item)
        }
    }

    /**
     * A cached image is shown at once, without a lock check, busy flag or request. On a cache miss
     * the item becomes selectedItem first. A locked item only posts its lockType; any other starts
     * requestConvert.
     */
    fun applyItem(item: VideoItem) {
        val faceId = parseFaceId(item.extraJsonUrl ?: "")
        val cachedImage = parentVM.getCachedImage(faceId)
        if (cachedImage.length > 0) {
            LogUtil.d(
                TAG,
                StringDecoder.decode("", "") + item.name
            )
            parentVM.setPreviewImage(cachedImage)
            selectTemplate(item)
            return
        }
        this.selectedItem = item
        if (!checkLock(item)) {
            LogUtil.e(TAG, StringDecoder.decode("", "") + item.name)
        } else {
            this.requestScope = requestConvert(item)
        }
    }

    override fun onCleared() {
        super.onCleared()
        requestScope?.cancel()
    }

    fun handleVisualError(e: TCVisualError) {
        val error = TCNetHelper.parseVisualError(
            e, StringDecoder.decode("", "")
        )
        handleFailure(error)
    }

    fun handleError(e: Throwable) {
        val error = TCNetHelper.parseError(e, StringDecoder.decode("", ""))
        handleFailure(error)
    }

    /**
     * Shows the error's toast text, reports the failure with the server message, then asks the
     * parent to reselect its current item.
     */
    private fun handleFailure(error: AIEffectErrorInfo) {
        LogPrinter.print(6, StringDecoder.decode("", ""), StringDecoder.decode("", "") + error.serverMsg, null)
        parentVM.setMessage(error.toastText)
        reportEvent(false, error.serverMsg)
        notifyParent()
    }


    /**
     * VIP users always pass. Other users pass for items recorded by markLocked or with lockType 0.
     * For example, lockType 1 on an unrecorded item posts 1 and returns false.
     */
    private fun checkLock(item: VideoItem): Boolean {
        if (UserVipManager.isVip()) {
            return true
        }
        val lockedItem = lockedItemIds[item.id] ?: false
        if (lockedItem || item.lockType == 0) {
            return true
        }
        lockTypeLiveData.postValue(item.lockType)
        return false
    }

    private fun selectTemplate(item: VideoItem) {
        parentVM.setSelection(parentId, item)
    }

    fun markLocked(item: VideoItem) {
        // A null id is stored under the empty key, so all items without an id share one entry.
        lockedItemIds[item.id ?: ""] = true
    }

    fun notifyParent() {
        parentVM.reselectCurrent()
    }

    /**
     * Requests page 1 with up to 100 entries for this category and flattens each video's non-empty
     * videoTemplates into one list. A failure posts an empty list.
     */
    fun fetchStyleList(): NetCoroutineScope = scopeNetLife {
        val request = VideoListRequest(1, 100, parentId, false,pageType)
        RetrofitHelper.request(
            StringDecoder.decode("", ""),
            request,
            object : HttpResultCallback<HttpResultList<VideoListResponse>>() {
                override fun onSuccess(data: HttpResultList<VideoListResponse>) {
                    val list = ArrayList<VideoItem>()
                    if (selectDefault){
                        list.add(placeholderItem)
                    }
                    for (item in data.data.videos) {
                        val videoTemplates = item.videoTemplates
                        if (!videoTemplates.isNullOrEmpty()) {
                            list.addAll(videoTemplates)
                        }
                    }
                    itemsLiveData.postValue(list)
                    // postValue hands the value to the main thread later, so itemsLiveData.value
                    // may not yet hold this list while onItemsLoaded runs.
                    onItemsLoaded(list)
                }
            }, { _ ->
                itemsLiveData.postValue(emptyList())
            })

    }

    /**
     * The default placeholder is selected for every user. Auto-applying a template needs a VIP
     * user, non-empty groupId and itemId, and groupId equal to parentId. For example, with
     * parentId and groupId "12" and itemId "77", the first item with id "77" goes through
     * applyItem.
     */
    fun onItemsLoaded(items: List<VideoItem>) {
        LogUtil.d(
            TAG,
            StringDecoder.decode("", "") + groupId + StringDecoder.decode("", "") + itemId
        )
        if (selectDefault){
            selectTemplate(placeholderItem)
            this.selectedItem = placeholderItem
        }
        if (!UserVipManager.isVip()) {
            return
        }
        if (TextHelper.isEmpty(groupId)) {
            return
        }
        if (TextHelper.isEmpty(itemId)) {
            return
        }
        if (groupId != parentId) {
            return
        }
        for (item in items) {
            if (item.id == itemId) {
                LogUtil.d(
                    TAG,
                    StringDecoder.decode("", "") + itemId + StringDecoder.decode("", "") + item.name
                )
                item.let { applyItem(it) }
                return
            }
        }
    }

    /**
     * Empty input gives an empty id, and one fixed input maps straight to a fixed id. Anything
     * else is parsed as a JSON array of FuseFaceTemplateInfoItem, and the first element's faceId
     * is used. Bad JSON, a non-array or an empty array throws, and the catch logs the input and
     * returns an empty id.
     */
    private fun parseFaceId(extraJsonUrl: String): String {
        if (TextHelper.isEmpty(extraJsonUrl)) {
            return ""
        }
        if (extraJsonUrl == StringDecoder.decode("", "")) {
            return StringDecoder.decode("", "")
        }
        return try {
            val jsonArray = JsonParser.parseString(extraJsonUrl).asJsonArray
            val type = object : TypeToken<List<FuseFaceTemplateInfoItem>>() {}.type
            val gson = Gson()
            val templates = gson.fromJson<List<FuseFaceTemplateInfoItem>>(jsonArray, type)
            templates[0].faceId
        } catch (e: Exception) {
            LogUtil.e(TAG, StringDecoder.decode("", "") + extraJsonUrl)
            ""
        }
    }

    /**
     * Returns -1 when no list has been posted or it is empty. Otherwise indexOf matches by the
     * item's equals and gives -1 when nothing matches.
     */
    private fun indexOfItem(item: VideoItem?): Int {
        val items = this.itemsLiveData.value ?: mutableListOf()
        if (items.isEmpty()) {
            return -1
        }
        return items.indexOf(item)
    }

}
