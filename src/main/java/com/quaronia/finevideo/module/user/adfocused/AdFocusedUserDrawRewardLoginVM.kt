/*
 * Runs phone-number login with an SMS code for a screen, making each network call through
 * RetrofitHelper on the IO dispatcher and reporting back through LiveData. Every result is set
 * with postValue because the callbacks run off the main thread. loginPhone sets loginType and then
 * starts login, whose success path reads that field for saved preferences and tracking. A
 * successful login saves the user info, posts a bus event and emits loginResult. Failures go to
 * codeError when sending a code, or to toastMessage when logging in.
 */
package com.quaronia.finevideo.module.user.adfocused

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserService
import unnamed.AppEventBus
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.StringUtils2
import unnamed.TrackUtils
import unnamed.UserVipManager

class AdFocusedUserDrawRewardLoginVM : ViewModel() {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_PHONE = 2
        const val STATE_CODE = 3
        const val STATE_LOGIN = 4
        const val STATE_DONE = 5
    }

    var rewardEnabled = false
    /**
     * Kept in the ViewModel, the typed phone and code outlive configuration changes such as
     * rotation.
     */
    var phoneNumber: String = StringDecoder.decode("", "")
    var authCode: String = StringDecoder.decode("", "")
    var agreementChecked = false
    var codeCountdown = 0

    /** 登录方式, 手机号登录时为 2 */
    var loginType: Int = -1

    /** 通用 Toast 提示 */
    val toastMessage = MutableLiveData<String>()

    /** 登录成功后的用户信息 */
    val loginResult = MutableLiveData<LoginResponse>()

    val sendCodeResult = MutableLiveData<String>()

    val phoneLiveData = MutableLiveData<String>()

    /** 获取验证码失败提示 */
    val codeError = MutableLiveData<String>()

    /** 根据业务配置判断是否显示登录弹窗 */
    fun shouldShowLoginPop(): Boolean {
        // Returns false when no business config is cached, so the popup shows only when
        // vipLoginPop is exactly 0.
        val config = AdFocusedUserService.getCachedBusinessInfo() ?: return false
        return config.vipLoginPop == 0
    }

    /** 发送验证码 */
    fun sendCode(phone: String) = viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        // The success body is ignored, so only a request failure reaches the screen, as codeError,
        // with an empty string when the error has no message.
        RetrofitHelper.request(StringDecoder.decode("", ""), AuthCodeRequestData(phone), object : HttpResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                // 结果不做处理
            }
        }, { e ->
            codeError.postValue(e?.message ?: "")
            TrackUtils.reportError(StringDecoder.decode("", "") + (e?.message ?: ""))
        })
    }

    /** 手机号验证码登录 */
    fun loginPhone(phone: String, code: String) = viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        // Must be set before login starts, since login's success callback reads loginType for the
        // saved preference and the tracking call.
        loginType = 2
        login(LoginRequest(2, code, phone))
    }

    // ────────────────────────────────────────────────
    // 内部方法
    // ────────────────────────────────────────────────

    private fun login(request: LoginRequest) = viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
        RetrofitHelper.request(StringDecoder.decode("", ""), request, object : HttpResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                // Success requires code 0 and non-null data, so a failure with an empty message
                // shows no toast at all.
                if (result.code == 0 && result.getData() != null) {
                    UserVipManager.saveLoginInfo(result.getData(), true, true)
                    // Defaults to true when the key is absent, and the value is passed on to login
                    // tracking.
                    val isFirstLogin = GuidePrefs.getBoolean(StringDecoder.decode("", ""), true)
                    GuidePrefs.putInt(StringDecoder.decode("", ""), loginType)
                    // Other subscribers get the event before loginResult is posted.
                    AppEventBus.getInstance().post(EventMessage<Any>(10002))
                    loginResult.postValue(result.getData())
                    TrackUtils.trackLoginSuccess(loginType, isFirstLogin)
                } else if (StringUtils2.isNotEmpty(result.message)) {
                    toastMessage.postValue(result.message)
                    TrackUtils.reportError(StringDecoder.decode("", "") + result.message)
                }
            }
        }, { e ->
            toastMessage.postValue(StringUtils.getString(R.string.toast_login_faild))
            TrackUtils.reportError(StringDecoder.decode("", "") + (e.message ?: ""))
        })
    }
}
