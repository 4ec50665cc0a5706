/*
 * Sends SMS-code, login and bind requests through RetrofitHelper and reports outcomes on four
 * MutableLiveData fields, each exposed under one or two getter names. Network errors from onError
 * and server-side failures both land in failMessage, so one observer covers both. The page,
 * button, click-event and login-mode values are only stored and returned; the requests never read
 * them.
 */
package com.quaronia.finevideo.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.StringUtils
import com.quaronia.finevideo.R
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.AuthCodeRequestData
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import io.reactivex.functions.Consumer
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.HttpResultCallback
import unnamed.StringDecoder
import unnamed.UserVipManager

/** Phone + SMS-code login and phone binding, for LoginActivity and BindPhoneActivity. */
class LoginVM : ViewModel() {
    private var page = ""
    private var button = ""
    private var clickEvent = ""
    private var loginMode = false
    private val failMessage = MutableLiveData<String>()
    private val tipMessage = MutableLiveData<String>()
    private val bindSuccess = MutableLiveData<String>()
    private val loginSuccess = MutableLiveData<LoginResponse>()
    /**
     * Shared by all three requests; postValue makes it usable from any thread.
     */
    private val onError = Consumer<Throwable> { failMessage.postValue(StringUtils.getString(R.string.toast_login_faild)) }

    fun isAgreementRequired() = true
    fun updatePageName(name: String) { page = name }
    fun setPageName(name: String) = updatePageName(name)
    fun pageName() = page
    fun getPageName() = page
    fun updateButtonName(name: String) { button = name }
    fun buttonName() = button
    fun setClickEventName(name: String) { clickEvent = name }
    fun getClickEventName() = clickEvent
    fun setLoginMode(login: Boolean) { loginMode = login }
    fun isLoginMode() = loginMode
    fun errorLiveData(): LiveData<String> = failMessage
    /**
     * Returns the same LiveData as errorLiveData.
     */
    fun getFailMessage(): LiveData<String> = failMessage
    fun getTipMessage(): LiveData<String> = tipMessage
    fun getBindSuccess(): LiveData<String> = bindSuccess
    fun loginLiveData(): LiveData<LoginResponse> = loginSuccess
    fun getLoginSuccess(): LiveData<LoginResponse> = loginSuccess

    fun sendVerifyCode(phone: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), AuthCodeRequestData(phone), object : HttpResultCallback<HttpResult<Any>>() {
            override fun onSuccess(result: HttpResult<Any>) {
                // A success with code 0 posts nothing; a non-zero code shows the server message as
                // a tip, not a failure.
                if (result.code != 0) tipMessage.postValue(result.message)
            }
        }, onError)
    }

    fun login(phone: String, code: String) {
        // login and bindPhone send the same LoginRequest(2, code, phone) and differ only in how
        // the response is handled.
        RetrofitHelper.request(StringDecoder.decode("", ""), LoginRequest(2, code, phone), object : HttpResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                val data = result.data
                // Code 0 with null data is treated as a failure and posts the server message.
                if (result.code == 0 && data != null) {
                    // Login info is saved before the event is posted and before the LiveData
                    // update.
                    UserVipManager.saveLoginInfo(data, true, true)
                    EventBus.getDefault().post(EventMessage<Any>(10002))
                    loginSuccess.postValue(data)
                } else {
                    failMessage.postValue(result.message)
                }
            }
        }, onError)
    }

    fun loginByPhone(phone: String, code: String) = login(phone, code)

    fun bindPhone(phone: String, code: String) {
        RetrofitHelper.request(StringDecoder.decode("", ""), LoginRequest(2, code, phone), object : HttpResultCallback<HttpResult<LoginResponse>>() {
            override fun onSuccess(result: HttpResult<LoginResponse>) {
                // Only the code is checked, so result.data may be null when passed to
                // saveLoginInfo.
                if (result.code == 0) {
                    UserVipManager.saveLoginInfo(result.data)
                    EventBus.getDefault().post(EventMessage<Any>(10002))
                    // Posts the server message string, not the response. Like login, it posts
                    // EventMessage code 10002, so a receiver cannot tell the two apart by code.
                    bindSuccess.postValue(result.message)
                } else {
                    failMessage.postValue(result.message)
                }
            }
        }, onError)
    }
}
