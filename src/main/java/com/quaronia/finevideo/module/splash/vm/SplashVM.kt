/*
 * Runs an ordered startup sequence of requests and SDK setup, then posts the navigation target.
 * startSetup works on the IO dispatcher in viewModelScope and awaits, one after another, the
 * callback-based requests wrapped with suspendCoroutine. The callback classes in this package
 * resume those continuations, while BannerListCallback and LoginForGuestCallback report back
 * through bindCancelLiveData and loadingLiveData. handleIntent only sends tracking events built
 * from the launch intent's extras.
 */
package com.quaronia.finevideo.module.splash.vm

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.GetConfigRequest
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.main.specialeffects.bean.SpecialEffectTopBannerRequest
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.splash.SplashPath
import com.quaronia.finevideo.utils.DateTimeUtils
import com.quaronia.finevideo.utils.FileUtils
import io.reactivex.functions.Consumer
import java.io.File
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AdFocusedUserService
import com.quaronia.finevideo.launch.LaunchHandler
import unnamed.ChannelConfig
import unnamed.StringDecoder
import unnamed.StringUtils
import unnamed.TrackUtils
import unnamed.UserVipManager

class SplashVM : ViewModel() {

    var firstLaunch = false
    var splashDone = false
    var newUser = false
    var guestLogin = false
    var bindAccount = false
    var active = false
    val loadingLiveData = MutableLiveData<Boolean>()
    val bindCancelLiveData = MutableLiveData<Boolean>()
    /**
     * The mutable UnPeekLiveData stays private; outside code sees it only through the
     * ProtectedUnPeekLiveData type below, so posting paths stays inside this class.
     */
    private val _pathLiveData = UnPeekLiveData<SplashPath>()

    val pathLiveData: ProtectedUnPeekLiveData<SplashPath>
        get() = _pathLiveData

    /**
     * Suspends until LoginCallback or UnitErrorConsumer resumes it. Both resume with Unit, so a
     * failed user-detail request does not stop startSetup. If neither callback runs, the coroutine
     * stays suspended; resuming twice would throw IllegalStateException.
     */
    private suspend fun fetchUserDetail(): Unit = suspendCoroutine { continuation ->
        RetrofitHelper.instance.request(
            StringDecoder.decode("", ""),
            UserDeRequest(UserVipManager.getUserId()),
            LoginCallback(continuation),
            UnitErrorConsumer(continuation)
        )
    }

    /**
     * ConfigCallback resumes it with true only when the first-pick flow applies, and
     * ConfigErrorConsumer resumes it with false. startSetup ignores the result, so what matters
     * there is the GuidePrefs values the callbacks write.
     */
    private suspend fun fetchConfigFlag(): Boolean = suspendCoroutine<Boolean> { continuation ->
        RetrofitHelper.instance.request(
            StringDecoder.decode("", ""),
            GetConfigRequest(StringDecoder.decode("", "")),
            ConfigCallback(continuation),
            ConfigErrorConsumer(continuation)
        )
    }

    /**
     * Uses postValue because this runs on the IO dispatcher, and setValue may only be called on
     * the main thread.
     */
    private suspend fun navigateToMain() {
        _pathLiveData.postValue(SplashPath.TO_MAIN)
    }

    /**
     * Resumes with true through ABValueCallback after the A/B values are stored, or with false
     * through ErrorConsumer.
     */
    private suspend fun fetchAbValue(): Boolean = suspendCoroutine<Boolean> { continuation ->
        RetrofitHelper.instance.request(
            StringDecoder.decode("", ""),
            BaseRequestData(),
            ABValueCallback(continuation),
            ErrorConsumer(continuation)
        )
    }

    /**
     * Built again on each access from the cache directory of FileUtils plus a decoded file name.
     */
    val cacheFilePath: String
        get() = FileUtils.getCacheDirPath() + File.separator + StringDecoder.decode("", "")

    /**
     * Checks the disk on every read, so the answer reflects the file's state at that moment.
     */
    val isCacheFileExists: Boolean
        get() = File(this.cacheFilePath).exists()

    /**
     * The outcome reaches observers only through loadingLiveData: LoginForGuestCallback posts true
     * and the error consumer below posts false.
     */
    fun loginForGuest() = viewModelScope.launch(Dispatchers.IO) {
        val url: String = StringDecoder.decode("", "")
        val request: LoginRequest = LoginRequest(loginType = 0)
        val callback: LoginForGuestCallback = LoginForGuestCallback(this@SplashVM)
        val errorConsumer: Consumer<Throwable> = Consumer<Throwable> {
            loadingLiveData.postValue(false)
        }
        RetrofitHelper.instance.request(url, request, callback, errorConsumer)
    }

    /**
     * Absent extras default to null, -1 and false.
     */
    fun handleIntent(intent: Intent) {
        val stringExtra = intent.getStringExtra(StringDecoder.decode("", ""))
        val intExtra = intent.getIntExtra(StringDecoder.decode("", ""), -1)
        val isCallUpApp = intent.getBooleanExtra(
            StringDecoder.decode("", ""),
            false
        )
        // This event is sent only for a non-empty string extra and is stamped with the current
        // time in seconds; the empty-string fallback only satisfies the non-null parameter.
        if (StringUtils.isNotEmpty(stringExtra)) {
            val endTime = DateTimeUtils.currentSeconds()
            TrackUtils.trackEvent(
                StringDecoder.decode("", ""),
                stringExtra ?: "",
                intExtra,
                time = endTime
            )
        }
        // Two fixed events, each with -1 for both the int and time arguments.
        if (isCallUpApp) {
            TrackUtils.trackEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                -1,
                time = -1
            )
            TrackUtils.trackEvent(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                -1,
                time = -1
            )
        }
    }

    /**
     * Steps run in order on one IO coroutine, and the fetch helpers of this class wait for their
     * callbacks before the next step. fetchBindAccountCancelConfig launches a separate coroutine,
     * so its request is not awaited. navigateToMain runs last, after initServices.
     */
    fun startSetup() = viewModelScope.launch(Dispatchers.IO) {
        fetchUserDetail()
        UserVipManager.syncNewUserStatus()
        UserVipManager.fetchMaterialNum()
        AdFocusedUserService.fetchBusinessInfo()
        AdFocusedUserService.fetchWheelConfig()
        fetchAbValue()
        UserVipManager.fetchFancyConfig()
        NewUserCashActivityMgr.instance.fetchConfig()
        UserVipManager.loadVipFlag()
        fetchBindAccountCancelConfig()
        fetchConfigFlag()
        initServices()
        navigateToMain()
    }

    /**
     * Runs only from startSetup, after the requests, so both calls execute on the IO dispatcher.
     */
    private fun initServices() {
        UserVipManager.fetchConfig()
        LaunchHandler.initSdks()
    }

    /**
     * Returns early when ChannelConfig.isAdEnabled() is true: no request is sent and
     * bindCancelLiveData is not posted. Only a success callback is passed to the request.
     */
    fun loadAppWidgetBannerList() = viewModelScope.launch(Dispatchers.IO) {
        if (ChannelConfig.isAdEnabled()) {
            return@launch
        }
        RetrofitHelper.instance.request(
            StringDecoder.decode("", ""),
            SpecialEffectTopBannerRequest(pageType = 52),
            BannerListCallback(this@SplashVM)
        )
    }

    /**
     * Returns the launched Job; startSetup does not join it, so BindAccountCancelCallback may
     * store its flag after TO_MAIN has been posted.
     */
    private fun fetchBindAccountCancelConfig() = viewModelScope.launch(Dispatchers.IO) {
        RetrofitHelper.instance.request(
            StringDecoder.decode("", ""),
            GetConfigRequest(StringDecoder.decode("", "")),
            BindAccountCancelCallback()
        )
    }

    companion object {
        @JvmField
        val keyString: String = StringDecoder.decode("", "")
    }
}
