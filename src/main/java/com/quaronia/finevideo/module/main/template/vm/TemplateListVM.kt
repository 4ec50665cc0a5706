/*
 * Requests templates for an action type and optional classify id on the IO dispatcher. On success,
 * TemplateResultCallback fills templates and posts to templateLiveData; on failure, an empty list
 * is posted.
 */
package com.quaronia.finevideo.module.main.template.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoItem
import com.quaronia.finevideo.http.bean.AIEffectClassifyInfoRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.StringDecoder

class TemplateListVM : ViewModel() {
    /**
     * Holds the list as received, including items that templates leaves out.
     */
    val templateLiveData = MutableLiveData<List<AIEffectClassifyInfoItem>>()

    val templates = ArrayList<AIEffectClassifyInfoItem>()

    /**
     * Runs in viewModelScope, so the coroutine is cancelled when the view model is cleared.
     */
    fun fetchTemplateList(actionType: Int, classifyId: String = ""): Job = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.request(StringDecoder.decode("", ""), AIEffectClassifyInfoRequest(actionType = actionType, classify_id = classifyId),
            TemplateResultCallback(this@TemplateListVM), { error ->
            templateLiveData.postValue(emptyList())
        })
    }
}
