/*
 * Fetches a list of face icons from the home response and caches them in tabItems, with their
 * names in tabNames. Observers receive the list through itemsLiveData. Selecting an item by id
 * before the icons arrive stores the selection in pendingSelection. The success callback applies
 * it once tabItems is filled, and the chosen position is posted as an index on
 * selectedIndexLiveData, which starts at -1.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.module.main.play_ways.bean.FaceIcon
import com.quaronia.finevideo.module.main.play_ways.bean.HomeResponse
import com.quaronia.finevideo.module.main.template.bean.TemplateTabRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback
import unnamed.SelectionItem
import unnamed.Strings

class SpecialEffectChildVM : ViewModel() {
    private val _itemsLiveData: UnPeekLiveData<List<FaceIcon>> = UnPeekLiveData(emptyList())
    /**
     * This is the read-only view of _itemsLiveData for observers.
     */
    val itemsLiveData: ProtectedUnPeekLiveData<List<FaceIcon>>
        get() = _itemsLiveData
    val selectedIndexLiveData: UnPeekLiveData<Int> = UnPeekLiveData(-1)

    var pendingSelection: SelectionItem? = null

    var tabItems: List<FaceIcon> = emptyList()
    var tabNames: List<String> = emptyList()
    var currentIndex: Int = 0
    fun loadTabs(force: Boolean = false){
        // cached items are reused unless a refresh is forced
        if (!force && tabItems.isNotEmpty()) {
            _itemsLiveData.postValue(tabItems)
            return
        }

        val request = TemplateTabRequest()
        RetrofitHelper.request(
            Strings.decode("", ""),
            request,
            object : HttpResultCallback<HttpResult<HomeResponse>>() {
                override fun onSuccess(tTemplateFaceTabListHttpResult: HttpResult<HomeResponse>) {
                    // The icons are taken from data.faceIconList and cached before posting, so a
                    // later unforced loadTabs can reuse them.
                    tabItems = tTemplateFaceTabListHttpResult.data.faceIconList
                    tabNames = tabItems.map { it.name }
                    _itemsLiveData.postValue(tTemplateFaceTabListHttpResult.data.faceIconList)
                    // tabItems must already hold the new list here, otherwise selectItem would
                    // just store the selection again.
                    applyPendingSelection()
                }

            }
        ) {
            // The trailing block resets the caches and posts an empty list, so observers always
            // get a value and the next call refetches.
            tabNames = emptyList()
            tabItems = emptyList()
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
        // Icons are compared by id. With ids [3, 5] and selection id 5, index 1 is posted.
        val targetIndex = tabItems.indexOfFirst { it.id == targetId }
        if (targetIndex != -1) {
            selectedIndexLiveData.postValue(targetIndex)
        }
        // This is cleared whether or not the id matched, so a miss is not retried on the next
        // load.
        pendingSelection = null
    }
}
