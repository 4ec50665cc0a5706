/*
 * Requests special-effects data as soon as the view model is constructed and publishes the
 * response body on specialEffectsLiveData. The request runs inside viewModelScope on the IO
 * dispatcher, so it ends with the view model. Results are posted with postValue, which accepts
 * calls from background threads.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.HttpResultCallback
import unnamed.Strings

class SpecialEffectsVM : ViewModel() {
    // 是否加载过效果了
    var dataLoaded: Boolean = false
    val specialEffectsLiveData = MutableLiveData<SpecialEffectsResponse>()

    init {
        getSpecialEffectsInfo()
    }

    /**
     * Returns the launched Job so a caller can wait for or cancel a repeated fetch.
     */
    fun getSpecialEffectsInfo(): Job {
       return viewModelScope.launch(Dispatchers.IO) {
           RetrofitHelper.request(
               Strings.decode("", ""),
               BaseRequestData(), object : HttpResultCallback<HttpResult<SpecialEffectsResponse>>() {

               override fun onSuccess(specialEffectsHttpResult: HttpResult<SpecialEffectsResponse>) {
                   specialEffectsLiveData.postValue(specialEffectsHttpResult.data)
               }
           }
           ) {
               // Observers receive null from this block and must treat it as no data.
               specialEffectsLiveData.postValue(null)
           }

       }
    }

}
