/*
 * Backs a settings screen by checking the app version, computing the cache folder size once at
 * construction, reading and writing one boolean preference, and running logout. Logout clears
 * local login data and WeChat authorization, then awaits the suspend login, which wraps a callback
 * request in a coroutine through two nested classes that each resume it. Results reach the UI
 * through two UnPeekLiveData fields that only this class can post to.
 */
package com.quaronia.finevideo.module.setting

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.AppContext
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.LogoutRespone
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.utils.FileUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import io.reactivex.functions.Consumer
import unnamed.AdFocusedUserService
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.MessageBus
import unnamed.Strings
import unnamed.UserVipManager

class SettingVM : ViewModel() {
    /**
     * Writable holder kept private; the UI only sees the read-only view below.
     */
    private val _versionLiveData = UnPeekLiveData<CheckVersionResponse>()
    val versionLiveData: ProtectedUnPeekLiveData<CheckVersionResponse>
        get() = _versionLiveData

    /**
     * Holds the last version data received; stays null until a checkVersion call succeeds with
     * data.
     */
    var versionResponse: CheckVersionResponse? = null
    // 缓存大小
    var cacheSize = FileUtils.getFolderSize(File(FileUtils.getCacheDirPath()))

    /**
     * On failure the error is only printed, so observers receive nothing and versionResponse keeps
     * its earlier value.
     */
    fun checkVersion() {
        // 检查app版本信息
        RetrofitHelper.request(
            Strings.decode("", ""),
            BaseRequestData(),
            object : HttpResultCallback<HttpResult<CheckVersionResponse>>() {
                override fun onSuccess(result: HttpResult<CheckVersionResponse>) {
                    // A response without data ends the callback, so nothing is cached or posted.
                    val checkVersionResponse = result.data ?: return
                    checkVersionResponse.run {
                        versionResponse = this
                        _versionLiveData.postValue(this)
                    }
                }
            }, { it.printStackTrace() }
        )
    }

    /**
     * 静默登录
     * */
    suspend fun login(): Boolean = suspendCoroutine { continuation ->
        RetrofitHelper.request(
            Strings.decode("", ""),
            LoginRequest(0),
            LoginSuccessCallback(continuation),
            LoginErrorConsumer(continuation)
        )
    }

    /**
     * 退出登录
     * */
    fun logout(context: Activity) {
        // A failed logout request posts false to logoutLiveData; a successful one posts true only
        // after the steps launched below finish.
        RetrofitHelper.request(
            Strings.decode("", ""),
            BaseRequestData(),
            object : HttpResultCallback<HttpResult<LogoutRespone>>() {
                override fun onSuccess(data: HttpResult<LogoutRespone>) {
                    // A coroutine is needed because login suspends; its Boolean result is ignored,
                    // so true is posted even when the silent login fails.
                    viewModelScope.launch {
                        AppContext.getInstance().clearLoginInfo()
                        UMShareAPI.get(context).deleteOauth(context, SHARE_MEDIA.WEIXIN, null)
                        login()
                        AdFocusedUserService.fetchBusinessInfo()
                        GuidePrefs.put(Strings.decode("", ""), data.data.lastLoginType)

                        _logoutLiveData.postValue(true)
                    }
                }
            }, { _logoutLiveData.postValue(false) }
        )
    }

    fun setSetting(s:Boolean){
        GuidePrefs.putBoolean(Strings.decode("", ""),s)
    }
    /**
     * Returns true when the flag has never been stored.
     */
    fun getSetting():Boolean{
        return GuidePrefs.getBoolean(Strings.decode("", ""),true)
    }

    /**
     * Resumes the login continuation exactly once: false when the response has no data, true after
     * saving it.
     */
    class LoginSuccessCallback(private val continuation: Continuation<Boolean>) :
        HttpResultCallback<HttpResult<LoginResponse>>() {
        override fun onSuccess(result: HttpResult<LoginResponse>) {
            // Null data resumes with false before any login info is saved or the event is posted.
            val loginResponse = result.data ?: return continuation.resume(false)
            // 保存登录信息并记录注册类型
            UserVipManager.saveLoginInfo(loginResponse, true, true)
            GuidePrefs.put(Strings.decode("", ""), loginResponse.registerType)
            // 发送登录成功事件
            MessageBus.getDefault().post(EventMessage(10002))
            // Resumes only after saving and posting, so code after login() sees the stored info.
            continuation.resume(true)
        }
    }

    /**
     * Handles request errors by resuming login() with false, then printing the stack trace.
     */
    class LoginErrorConsumer(private val continuation: Continuation<Boolean>) :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onLoginError(t)
        }

        private fun onLoginError(t: Throwable) {
            continuation.resume(false)
            t.printStackTrace()
        }
    }

    /**
     * Declared after logout but read only inside its callbacks, which run after construction, so
     * it is already set.
     */
    private val _logoutLiveData = UnPeekLiveData<Boolean>()
    val logoutLiveData: ProtectedUnPeekLiveData<Boolean>
        get() = _logoutLiveData
}
