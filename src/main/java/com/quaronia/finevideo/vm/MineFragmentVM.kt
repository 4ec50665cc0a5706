/*
 * Supplies the user profile screen with the current user, first from the cached login held by
 * UserVipManager and then from a network refresh. Fetched results are saved back through
 * UserVipManager and posted to userLiveData, which the screen observes through the read-only
 * getUserData. Each successful fetch is also announced with an event on AppEventBus.
 * lastRequestTime records each request start so refreshIfExpired can skip a fetch until
 * DateTimeUtils judges that time expired.
 */
package com.quaronia.finevideo.vm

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
import unnamed.UserVipManager

/**
 * @Description 个人中心vm
 */
class MineFragmentVM : ViewModel() {

    private val userLiveData: UnPeekLiveData<LoginResponse?> = UnPeekLiveData()

    fun getUserData(): ProtectedUnPeekLiveData<LoginResponse?> = userLiveData

    fun getCachedUser(): LoginResponse? = UserVipManager.getLoginResponse()

    fun isLoggedIn(): Boolean = !UserVipManager.isLoggedOut()

    fun refreshUser() {
        val user = getCachedUser()
        // The cached user is posted at once so the screen can show something before the network
        // reply; a user id is then needed to ask for fresh details.
        userLiveData.postValue(user)
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            fetchUserDetail(UserDeRequest(userId))
        }
    }

    private var lastRequestTime: Long = 0
    var refreshCount: Int = 0

    fun refreshIfExpired() {
        if (DateTimeUtils.isExpired(lastRequestTime)) {
            fetchUserIfLoggedIn()
        }
    }

    fun fetchUserDetail(request: UserDeRequest) {
        // Stamped when the request is sent, not when it succeeds, so a failed request also delays
        // the next refreshIfExpired.
        lastRequestTime = System.currentTimeMillis()
        RetrofitHelper.request(
            "nice-finevideo-service/api/user/detail", request,
            object : HttpResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(data: HttpResult<LoginResponse>) {
                    val user = data.data
                    UserVipManager.saveLoginInfo(user)
                    try {
                        userLiveData.postValue(user)
                    } catch (e: Exception) {
                        if (DebugConfig.isDebugMode()) {
                            ToastUtils.showShort("MineVM 用户信息获取失败, e: ${e.message}")
                        }
                    }
                    // The event is posted after each successful reply, even if postValue threw and
                    // the error was only shown in debug mode.
                    AppEventBus.getDefault().post(EventMessage<Any>(10033))
                }
            }, ::handleError
        )
    }

    fun fetchUserIfLoggedIn() {
        val userId = UserVipManager.getUserId()
        if (userId.isNotEmpty()) {
            fetchUserDetail(UserDeRequest(userId))
        } else {
            // With no user id, observers receive null instead of a stale user.
            userLiveData.postValue(null)
        }
    }

    fun isVip(): Boolean = UserVipManager.isVipActive()

    private fun handleError(e: Throwable) {}
}
