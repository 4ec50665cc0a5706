/*
 * Refreshes the view model's template list and LiveData from a successful response.
 */
package com.quaronia.finevideo.module.main.template.vm

import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback

class TemplateResultCallback(private val vm: TemplateListVM) : HttpResultCallback<HttpResult<List<AIEffectClassifyInfoItem>>>() {
    override fun onSuccess(result: HttpResult<List<AIEffectClassifyInfoItem>>) {
        // Cleared first so that repeated fetches replace the list rather than append to it.
        vm.templates.clear()
        // Items of type 2 are left out of the local list
        vm.templates.addAll(result.data.filter { it.itemType_2 != 2 })
        // Observers get the whole list, type 2 items included, unlike templates.
        vm.templateLiveData.postValue(result.data ?: emptyList())
    }
}
