/*
 * Sends one list request with the rank type as its classify and routes the answer to the view. A
 * reply counts as loaded only when its code is 0 and it carries data. Any other reply, or a
 * request error, reaches onLoadFailed with its message or an empty text.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.RankListResponse
import com.quaronia.finevideo.http.bean.VideoListRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.HttpResultCallback
import unnamed.PresenterView
import unnamed.StringDecoder

/** Loads one ranking list and hands it to the view tagged with its rank type. */
class RankPresenter : BasePresenter<PresenterView>() {

    fun loadRankList(rankType: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), VideoListRequest().apply { classify = rankType },
            object : HttpResultCallback<HttpResult<RankListResponse>>() {
                override fun onSuccess(result: HttpResult<RankListResponse>) {
                    // Passing rankType back lets the view tell which list an answer belongs to.
                    if (result.code == 0 && result.data != null) view?.onDataLoaded(rankType, result)
                    else view?.onLoadFailed(result.message ?: "")
                }
            }) { view?.onLoadFailed(it.message ?: "") }
    }
}
