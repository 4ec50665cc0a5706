/*
 * Saves the user detail response through UserVipManager.saveLoginInfo, then resumes
 * fetchUserDetail with Unit; UnitErrorConsumer resumes it on failure without saving.
 */
package com.quaronia.finevideo.module.splash.vm

import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.HttpResultCallback
import unnamed.UserVipManager

class LoginCallback(private val continuation: Continuation<Unit>) : HttpResultCallback<HttpResult<LoginResponse>>() {
    override fun onSuccess(response: HttpResult<LoginResponse>) {
        UserVipManager.saveLoginInfo(response.data)
        continuation.resume(Unit)
    }
}
