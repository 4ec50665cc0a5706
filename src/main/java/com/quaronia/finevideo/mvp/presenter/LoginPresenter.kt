/*
 * q builds a PlatformAccountRequest from the platform ids and nickname, posts it, and passes the
 * answer to the view under the same path it was sent to.
 */
package com.quaronia.finevideo.mvp.presenter

import com.quaronia.finevideo.base.BasePresenter
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.PlatformAccountRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.umeng.socialize.bean.SHARE_MEDIA
import unnamed.HttpResultCallback
import unnamed.LoginContract
import unnamed.StringDecoder

/** Logs in or binds with a third-party platform account; the view hears the answer, or code 0 when the call fails. */
class LoginPresenter : BasePresenter<LoginContract.View>() {

    fun q(loginType: Int, openId: String?, unionId: String?, nickname: String?, platform: SHARE_MEDIA) {
        // The path is held in a local so the view receives exactly the path used for this request
        // and can tell this answer apart from others.
        val path = StringDecoder.decode("", "")
        RetrofitHelper.request(path, PlatformAccountRequest(loginType, openId, unionId, nickname),
            object : HttpResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(result: HttpResult<LoginResponse>) {
                    view?.onRequestResult(path, result)
                }
            }) { view?.onLoginFailed(0) }
    }
}
