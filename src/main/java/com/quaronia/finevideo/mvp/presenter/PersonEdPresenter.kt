/*
 * Five public calls feed two helpers. postUser handles the user detail and update and types the
 * data as LoginResponse; post handles everything else and types it as Any. Each answer reaches the
 * view through deliver.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.FeedbackRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.PlatformAccountRequest
import com.quaronia.finevideo.http.bean.UpdateUserRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.IHttpResult
import unnamed.HttpResultCallback
import unnamed.OnResultListener
import unnamed.RequestContract
import unnamed.StringDecoder

/** User detail, profile update, platform binding and feedback requests; each answer goes to the view tagged with its path. */
class PersonEdPresenter : BasePresenter<Any>() {

    /**
     * Offers the answer to both callback kinds, so a view that implements both gets it twice and a
     * view that implements neither gets nothing.
     */
    private fun deliver(tag: String, result: IHttpResult<*>) {
        (view as? OnResultListener.ResultCallback)?.onResult(tag, result)
        (view as? RequestContract.ResultCallback)?.onHttpResult(tag, result)
    }

    /**
     * No failure block is passed here, so this class never calls deliver when a request fails.
     */
    private fun post(body: Any) {
        val path = StringDecoder.decode("", "")
        RetrofitHelper.request(path, body, object : HttpResultCallback<HttpResult<Any>>() {
            override fun onSuccess(result: HttpResult<Any>) = deliver(path, result)
        })
    }

    /**
     * Same as post, but the data is parsed as LoginResponse so the view can read the user from it.
     */
    private fun postUser(body: Any) {
        val path = StringDecoder.decode("", "")
        RetrofitHelper.request(path, body, object : HttpResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) = deliver(path, result)
        })
    }

    fun getUserDetail(request: UserDeRequest) = postUser(request)

    fun updateUser(request: UpdateUserRequest) = postUser(request)

    fun getAccountBindStatusData() = post(BaseRequestData())

    /**
     * gender is passed as a string, and the request takes unionId before nickname, which is not
     * this method's parameter order.
     */
    fun bindPlatformAccount(
        loginType: Int, openId: String?, nickname: String?, avatarUrl: String?, gender: String?, unionId: String?
    ) = post(PlatformAccountRequest(loginType, openId, unionId, nickname, avatarUrl, gender))

    fun submitFeedback(request: FeedbackRequest) = post(request)
}
