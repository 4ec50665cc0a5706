/*
 * Keeps the "mine" screen's login state in one LiveData that observers read but cannot write. A
 * refresh first posts the locally stored login, then asks the server for fresh user data when a
 * user id exists. A successful reply is saved through UserVipManager, pushed to the LiveData and
 * announced with event 10033. The start time of the last request drives the expiry check in
 * refreshIfExpired.
 */
package com.quaronia.finevideo.module.mine

import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.DateTimeUtils
import unnamed.AppEventBus
import unnamed.DebugConfig
import unnamed.EventMessage
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.UserVipManager

class MineVM : ViewModel() {
    /**
     * Only this class writes the value; loginLiveData() hands out the read-only type.
     */
    private val loginLiveData: UnPeekLiveData<LoginResponse?> = UnPeekLiveData()
    var pageIndex = 0
    private var lastRequestTime: Long = 0



    fun loginLiveData(): ProtectedUnPeekLiveData<LoginResponse?> {
        return loginLiveData
    }

    fun getCachedLogin(): LoginResponse? = UserVipManager.getLoginResponse()

    fun isVipUser(): Boolean = UserVipManager.isVipActive()

    /**
     * 刷新登录状态，优先使用本地数据，立即通知UI
     * 然后后台异步拉取最新服务器数据
     */
    fun refreshLoginState() {
        // The cached login is posted before any network call, so the UI shows local state at once
        // even if the request later fails.
        val cached = getCachedLogin()
        loginLiveData.postValue(cached)
        val userId = UserVipManager.getUserId()
        // With no stored user id nothing is requested, and the UI keeps the cached value just
        // posted.
        if (userId.isNotEmpty()) {
            requestLogin(UserDeRequest(userId))
        }
    }

    /**
     * 请求后台接口刷新用户信息
     */
    fun requestLogin(request: UserDeRequest) {
        // Recorded when the request starts, not when it succeeds, so a failed request still resets
        // the expiry check in refreshIfExpired.
        lastRequestTime = System.currentTimeMillis()
        RetrofitHelper.request(
            StringDecoder.decode("", ""), request,
            object : HttpResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(httpResult: HttpResult<LoginResponse>) {
                    val response = httpResult.data
                    UserVipManager.saveLoginInfo(response)
                    try {
                        loginLiveData.postValue(response)
                    } catch (e: Exception) {
                        // A failed post is reported only as a toast, and only in debug mode;
                        // release builds swallow it.
                        if (DebugConfig.isDebugMode()) ToastUtils.showShort(StringDecoder.decode("", "") + e.message)
                    }
                    AppEventBus.getDefault().post(EventMessage<Any?>(10033))
                }
            },
            // 忽略请求错误
            { }
        )
    }

    /**
     * 检查是否需要重新拉取数据
     */
    fun refreshIfExpired() {
        if (DateTimeUtils.isExpired(lastRequestTime)) {
            reloadUser()
        }
    }

    fun reloadUser() {
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            requestLogin(UserDeRequest(userId))
        } else {
            // Unlike refreshLoginState, a missing user id here clears the UI with null instead of
            // posting the cached login.
            loginLiveData.postValue(null)
        }
    }

    val isLoggedIn: Boolean
        get() = !UserVipManager.isLoggedOut()


}
