/*
 * Loads the user's collected templates with a RetrofitHelper request and shows them in the
 * inherited grid. The item count is posted as event 10200. Null response data counts as an empty
 * list, which gives a count of 0.
 */
package com.quaronia.finevideo.ui.fragment

import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CollectListResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.HttpResultCallback
import unnamed.StringDecoder

/** The collections tab: the templates the user collected, as the server lists them; their number goes to the tab title. */
class CollectFragment : MineChildFragment() {

    override fun load() {
        RetrofitHelper.request(StringDecoder.decode("", ""), BaseRequestData(),
            object : HttpResultCallback<HttpResult<CollectListResponse>>() {
                override fun onSuccess(result: HttpResult<CollectListResponse>) {
                    val list = result.data?.list ?: emptyList()
                    // The list is shown only while the fragment is attached, but the count is
                    // posted either way.
                    if (isAdded) show(list)
                    EventBus.getInstance().post(EventMessage(10200, list.size))
                }
            })
    }

    companion object {
        fun newInstance() = CollectFragment()
    }
}
