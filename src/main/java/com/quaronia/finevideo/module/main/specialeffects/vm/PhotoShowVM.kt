/*
 * Fetches photo-studio tabs, caches them in tabItems with their names in tabNames, and publishes
 * them on itemsLiveData. A caller may select a tab by id before the list arrives. In that case
 * selectItem parks the request in pendingSelection, and the load's success callback replays it.
 * Selections are published as list indexes on selectedIndexLiveData, where -1 means nothing has
 * been selected yet.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.TemplatePhotoStudioTabListRequest
import com.quaronia.finevideo.module.main.template.bean.PhotoStudioTabItem
import com.quaronia.finevideo.module.main.template.bean.TemplatePhotoStudioTabResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback
import unnamed.SelectionItem
import unnamed.Strings

class PhotoShowVM : ViewModel() {
    private val _itemsLiveData: UnPeekLiveData<List<PhotoStudioTabItem>> = UnPeekLiveData(emptyList())
    /**
     * Returns the same object as _itemsLiveData, but typed as the protected variant so outside
     * code can only observe it.
     */
    val itemsLiveData: ProtectedUnPeekLiveData<List<PhotoStudioTabItem>>
        get() = _itemsLiveData
    val selectedIndexLiveData: UnPeekLiveData<Int> = UnPeekLiveData(-1)

    var pendingSelection: SelectionItem? = null

    var tabItems: List<PhotoStudioTabItem> = emptyList()
    var tabNames: List<String> = emptyList()
    var currentIndex: Int = 0
    fun loadTabs(force: Boolean = false){
        // An empty cache triggers a request even without force.
        if (!force && tabItems.isNotEmpty()) {
            _itemsLiveData.postValue(tabItems)
            return
        }

        val request = TemplatePhotoStudioTabListRequest()
        RetrofitHelper.request(
            Strings.decode("", ""),
            request,
            object : HttpResultCallback<HttpResult<TemplatePhotoStudioTabResponse>>() {
                override fun onSuccess(tTemplateFaceTabListHttpResult: HttpResult<TemplatePhotoStudioTabResponse>) {
                    tabItems = tTemplateFaceTabListHttpResult.data
                    tabNames = tabItems.map { it.name }
                    _itemsLiveData.postValue(tTemplateFaceTabListHttpResult.data)
                    // Runs after tabItems is assigned, so selectItem works against the new list
                    // rather than parking the selection again.
                    applyPendingSelection()
                }

            }
        ) {
            // The trailing block empties both caches and posts an empty list, so the next unforced
            // loadTabs call requests again.
            tabItems = emptyList()
            tabNames = emptyList()
            _itemsLiveData.postValue(emptyList())
        }

    }
    private fun applyPendingSelection() {
        val selection = pendingSelection ?: return
        selectItem(selection)
        pendingSelection = null
    }

    fun selectItem(selection: SelectionItem) {
        if (tabItems.isEmpty()) {
            pendingSelection = selection
            return
        }
        val targetId = selection.id()
        // The first matching id wins. For example, ids [7, 9, 12] with selection id 9 give index
        // 1.
        val targetIndex = tabItems.indexOfFirst { it.id == targetId }
        // An unknown id posts nothing, but the pending selection is still dropped below.
        if (targetIndex != -1) {
            selectedIndexLiveData.postValue(targetIndex)
        }
        pendingSelection = null
    }
}
