/*
 * After a guest login succeeds, saves the login info with both extra flags set to true, posts an
 * EventMessage on the default MessageBus, then posts true to SplashVM.loadingLiveData.
 */
package com.quaronia.finevideo.module.splash.vm

import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import unnamed.EventMessage
import unnamed.HttpResultCallback
import unnamed.MessageBus
import unnamed.UserVipManager

class LoginForGuestCallback(private val vm: SplashVM) : HttpResultCallback<HttpResult<LoginResponse>>() {
    override fun onSuccess(response: HttpResult<LoginResponse>) {
        UserVipManager.saveLoginInfo(response.data, true, true)
        MessageBus.getDefault().post(EventMessage(10002))
        vm.loadingLiveData.postValue(true)
    }
}
