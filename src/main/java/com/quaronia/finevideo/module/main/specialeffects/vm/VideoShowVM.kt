/*
 * Loads a special-effects response with its list of classifies, caches it in the view model and
 * hands it to the UI through read-only live data. A tab selection can arrive before the data does.
 * applyParams then parks it in pendingParams, and the success callback of getVideoShowList applies
 * it later by posting the matching classify index. isFirstTime reads a preference flag once,
 * immediately overwrites it with false and keeps the first value for the life of this view model.
 */
package com.quaronia.finevideo.module.main.specialeffects.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectsResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.TemplateTabParams
import unnamed.xh4

class VideoShowVM : ViewModel() {

    /**
     * Null until a request succeeds, and reset to null on failure. Both applyParams and
     * getVideoShowList read null as "not loaded yet".
     */
    var specialEffectsResponse: SpecialEffectsResponse? = null
    private val responseLiveData = UnPeekLiveData<SpecialEffectsResponse>()
    /**
     * Exposed as the protected type so that only this view model posts values.
     */
    val videoShowListLiveData: ProtectedUnPeekLiveData<SpecialEffectsResponse>
        get() = responseLiveData
    var classifyNames: List<String> = emptyList()
    /**
     * Starts at -1, meaning no classify is chosen yet.
     */
    val selectedIndexLiveData = UnPeekLiveData<Int>(-1)
    var pendingParams: TemplateTabParams? = null
    var currentPosition: Int = 0

    /**
     * Null means the preference has not been read yet in this instance.
     */
    private var firstTimeFlag: Boolean? = null

    private fun applyPendingParams() {
        pendingParams?.let {
            applyParams(it)
            pendingParams = null
        }
    }

    /**
     * 选中与参数对应的分类；数据尚未加载时先暂存参数，加载完成后再应用
     */
    fun applyParams(params: TemplateTabParams) {
        // Before data exists the params are only stored, and a later call overwrites an earlier
        // one, so only the newest request survives.
        if (specialEffectsResponse == null) {
            pendingParams = params
            return
        }
        // Matches on classify id, so an id held by the third entry posts 2. If nothing matches,
        // the selection is left as it was, but the params are still dropped.
        val index = specialEffectsResponse!!.classifyList.indexOfFirst { it.id == params.classifyId }
        if (index >= 0) {
            selectedIndexLiveData.postValue(index)
        }
        pendingParams = null
    }

    /**
     * 首次调用时读取首次标记并将其清除，之后返回缓存的结果
     */
    fun isFirstTime(): Boolean {
        if (firstTimeFlag == null) {
            // Reads with a default of true, then writes false so that later instances report
            // false. The cached value keeps repeated calls here consistent.
            firstTimeFlag = GuidePrefs.getBoolean(xh4.FF47("", ""), true)
            GuidePrefs.putBoolean(xh4.FF47("", ""), false)
        }
        return firstTimeFlag!!
    }

    /**
     * Runs on the IO dispatcher, which is why every result goes out through postValue rather than
     * setValue.
     */
    fun getVideoShowList(forceRefresh: Boolean = false): Job = viewModelScope.launch(Dispatchers.IO) {
        // The cached response is reused unless a refresh is forced.
        if (forceRefresh || specialEffectsResponse == null) {
            RetrofitHelper.request(
                xh4.FF47("", ""),
                BaseRequestData(),
                object : HttpResultCallback<HttpResult<SpecialEffectsResponse>>() {
                    override fun onSuccess(data: HttpResult<SpecialEffectsResponse>) {
                        specialEffectsResponse = data.data
                        classifyNames = specialEffectsResponse?.classifyList?.map {
                            it.name
                        } ?: emptyList()
                        responseLiveData.postValue(data.data)
                        // Called after the fields are set so that applyParams sees loaded data.
                        applyPendingParams()
                    }
                }
            ) {
                // The failure block clears the cache so the next call fetches again, and posts
                // null to observers.
                specialEffectsResponse = null
                classifyNames = emptyList()
                responseLiveData.postValue(null)
            }
        } else {
            // Reposts the cached response so the current observers receive it again.
            responseLiveData.postValue(specialEffectsResponse)
        }
    }
}
