/*
 * Drives the main screen: it loads the tab list, checks for an app update, refreshes cached font
 * data and logs the user in, running each network call on the IO dispatcher and handing results to
 * LiveData that the screen observes. Tabs come from the server first, then from JSON cached in
 * GuidePrefs, then from a built-in list, and a non-empty server list is written back to the cache.
 * One-shot signals sit in private UnPeekLiveData fields and are exposed as read-only
 * ProtectedUnPeekLiveData. The many public vars are plain state that callers read and write.
 */
package com.quaronia.finevideo.module.main.main.vm

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.kunminx.architecture.ui.callback.ProtectedUnPeekLiveData
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.quaronia.commonbusiness.consts.AdProductIdConst
import com.quaronia.finevideo.http.RetrofitHelper
import com.quaronia.finevideo.http.bean.LoginRequest
import com.quaronia.finevideo.http.bean.LoginResponse
import com.quaronia.finevideo.http.bean.TextFontResponse
import com.quaronia.finevideo.http.bean.UserDeRequest
import com.quaronia.finevideo.http.header.BaseRequestData
import com.quaronia.finevideo.module.newuser.NewUserCashActivityMgr
import com.quaronia.finevideo.module.newuser.bean.NewUserCashDialogProcessType
import com.quaronia.finevideo.module.sign.bean.SignConfig
import com.quaronia.finevideo.mvp.model.bean.CheckVersionResponse
import com.quaronia.finevideo.mvp.model.bean.HttpResult
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse
import com.quaronia.finevideo.mvp.model.bean.TagIconResponse.TabItemBean
import com.quaronia.finevideo.utils.DateTimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ChannelConfig
import unnamed.EventBus
import unnamed.EventMessage
import unnamed.GuidePrefs
import unnamed.HttpResultCallback
import unnamed.Logger
import unnamed.SignManager
import unnamed.StringDecoder
import unnamed.StringUtils
import unnamed.UiEvent
import unnamed.UserVipManager

class MainVM : ViewModel() {
    val versionConfigLive = MutableLiveData<CheckVersionResponse.Config>()
    // tab数据
    val tabsLive = MutableLiveData<List<TabItemBean>>()
    val tabNoticeLive = MutableLiveData<Boolean>()
    private val _events = UnPeekLiveData<UiEvent>()
    val events: ProtectedUnPeekLiveData<UiEvent> get() = _events
    private val _cashProcessLive = UnPeekLiveData<NewUserCashDialogProcessType>()
    val cashProcessLive: ProtectedUnPeekLiveData<NewUserCashDialogProcessType> get() = _cashProcessLive
    private val _tagNames = UnPeekLiveData<ArrayList<String>>()
    val tagNames: ProtectedUnPeekLiveData<ArrayList<String>> get() = _tagNames
    private val _signConfigLive = UnPeekLiveData<SignConfig>()
    val signConfigLive: ProtectedUnPeekLiveData<SignConfig> get() = _signConfigLive
    private val _cantShowLive = UnPeekLiveData<Boolean>()
    val cantShowLive: ProtectedUnPeekLiveData<Boolean> get() = _cantShowLive
    private val _guestLoginLive = UnPeekLiveData<Boolean>()
    val guestLoginLive: ProtectedUnPeekLiveData<Boolean> get() = _guestLoginLive
    private val _tabChangeLive = UnPeekLiveData<Int>()
    val tabChangeLive: ProtectedUnPeekLiveData<Int> get() = _tabChangeLive
    /**
     * A missing key counts as unseen; markTabSeen only ever stores true, so an entry never goes
     * back to false.
     */
    val tabSeen = HashMap<Int, Boolean>()

    init {
        // Launched on the default viewModelScope dispatcher, so the daily flag fetch is cancelled
        // if the ViewModel is cleared first.
        viewModelScope.launch {
            UserVipManager.fetchDailyFlag()
        }
    }

    // tab数据为空时的兜底
    private fun buildDefaultTabs(): List<TabItemBean> {
        // Used when neither the server nor the cache gives a list: two tabs with sort 0 and 1,
        // plus a third with sort 2 unless the channel is special.
        val list = mutableListOf<TabItemBean>()
        TabItemBean().apply {
            tabType = 2
            sort = 0
            tabName = StringDecoder.decode("", "")
            beforeTabIcon = StringDecoder.decode("", "")
            afterTabIcon = StringDecoder.decode("", "")
            isHidden = 0
            composeName = StringDecoder.decode("", "")
        }.let { list.add(it) }
        TabItemBean().apply {
            tabType = 4
            sort = 1
            tabName = StringDecoder.decode("", "")
            beforeTabIcon = StringDecoder.decode("", "")
            afterTabIcon = StringDecoder.decode("", "")
            isHidden = 0
            composeName = StringDecoder.decode("", "")
        }.let { list.add(it) }
        if (!ChannelConfig.isSpecialChannel()) {
            TabItemBean().apply {
                tabType = 14
                sort = 2
                tabName = StringDecoder.decode("", "")
                beforeTabIcon = StringDecoder.decode("", "")
                afterTabIcon = StringDecoder.decode("", "")
                isHidden = 0
                composeName = ""
            }.let { list.add(it) }
        }
        return list
    }

    fun publishTagNames(names: ArrayList<String>) {
        // The flag is set before the post, so anyone reading tagsLoaded after this call sees true
        // even if the observer has not run yet.
        tagsLoaded = true
        _tagNames.postValue(names)
    }

    fun showCashTip(){
        // On a special channel nothing is posted; elsewhere true is posted only with VIP access,
        // and false is never posted here.
        if (ChannelConfig.isSpecialChannel()){
            return
        }
        if (UserVipManager.hasVipAccess()) {
            tabNoticeLive.postValue(true)
        }
    }

    fun markTabSeen(tabType: Int){
        // This makes the tab-change event fire once per tab type for the ViewModel's life: calling
        // markTabSeen(4) twice posts 4 once and logs once.
        if(tabSeen[tabType] == true)
            return
        tabSeen[tabType] = true
        _tabChangeLive.postValue(tabType)
        Logger.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + tabType + StringDecoder.decode("", ""))
    }

    fun isTabSeen(tabType: Int): Boolean{
        return tabSeen[tabType] ?: false
    }

    val adProductId: String
        get() {
            // defaultAdProduct starts true, so this branch applies until toggleDefaultAdProduct
            // has been called an odd number of times.
            return if (defaultAdProduct) {
                StringDecoder.decode("", "")
            } else {
                AdProductIdConst.currentId()
            }
        }

    fun showCashDialog() {
        val cfg = NewUserCashActivityMgr.getConfig()
        // When a config exists with indexCashStatus other than 1, only AD_AT_START is posted and
        // cashStarted stays unchanged. A null config falls through. For example, with no config,
        // the sign activity closed and cashRewarded false, the code posts cantShowLive true and
        // clears firstLaunch.
        if (cfg != null && cfg.indexCashStatus != 1) {
            _cashProcessLive.postValue(NewUserCashDialogProcessType.AD_AT_START)
            return
        }
        cashStarted = true
        if (!SignManager.isActivityOpen()
            && !cashRewarded) {
            _cantShowLive.postValue(true)
            firstLaunch = false
            return
        }
        _cashProcessLive.postValue(NewUserCashDialogProcessType.CANT_SHOW)
    }

    // 读取本地缓存的tab，缓存为空或解析失败则返回默认tab
    private fun loadCachedTabs(): List<TabItemBean> {
        // An empty cache gives the default tabs, and malformed JSON is caught and also gives the
        // defaults.
        val cachedJson = GuidePrefs.getString(StringDecoder.decode("", ""), "")
        return if (StringUtils.isEmpty(cachedJson)) {
            buildDefaultTabs()
        } else {
            try {
                // The TypeToken keeps the generic element type, so Gson builds TabItemBean objects
                // to match what cacheLatestTabList writes.
                val type = object : com.google.gson.reflect.TypeToken<List<TabItemBean>>() {}.type
                Gson().fromJson(cachedJson, type)
            } catch (e: Exception) {
                buildDefaultTabs()
            }
        }
    }

    fun requestUserInfo() = viewModelScope.launch(Dispatchers.IO) {
        // Both branches start their own IO coroutine, so this outer coroutine ends as soon as it
        // has chosen one.
        if(UserVipManager.canUseFeature()){
            requestUserDetail()
        }else{
            loginForGuest()
        }
    }

    /**
     * 获取后台刊登的tab
     */
    fun getTabInfoByServer() = viewModelScope.launch(Dispatchers.IO) {
        // Runs inside the same coroutine before the tab request is issued.
        SignManager.fetchSignConfig()

        RetrofitHelper
            .request(
                StringDecoder.decode("", ""),
                BaseRequestData(), object :
                    HttpResultCallback<HttpResult<TagIconResponse>>() {
                    override fun onSuccess(t: HttpResult<TagIconResponse>) {
                        // A non-empty server list is posted and cached, and an empty one is
                        // replaced by the cached or default tabs. The trailing lambda below is the
                        // failure path and does the same, so each outcome shown posts a tab list.
                        if (t.data.list.isNotEmpty()) {
                            tabsLive.postValue(t.data.list)
                            cacheLatestTabList(t.data.list)
                        } else {
                            tabsLive.postValue(loadCachedTabs())
                        }
                    }
                }) {
                tabsLive.postValue(loadCachedTabs())
            }
    }

    fun triggerGuestLogin(){
        _guestLoginLive.postValue(true)
    }

    /**
     * 版本更新检查
     */
    fun checkVersion() = viewModelScope.launch(Dispatchers.IO) {
        // Written to false before anything else, even when the guest branch then returns without a
        // request.
        GuidePrefs.putBoolean(StringDecoder.decode("", ""), false)
        // guestEnabled was read once at construction, so a later change to that preference is not
        // seen here; when it is true, no version request is made.
        if(guestEnabled){
            showCashTip()
            return@launch
        }
        RetrofitHelper
            .request(
                StringDecoder.decode("", ""),
                BaseRequestData(), object :
                    HttpResultCallback<HttpResult<CheckVersionResponse>>() {
                    override fun onSuccess(t: HttpResult<CheckVersionResponse>) {
                        val data = t.data
                        // All five conditions must hold for the update to be shown. If, say, size
                        // is empty, the cash tip path runs instead, so an update prompt and the
                        // cash tip are alternatives.
                        if(data.isUpdateFlag && data.config != null && StringUtils.isNotEmpty(data.config.downUrl) && StringUtils.isNotEmpty(data.config.versionName) && StringUtils.isNotEmpty(data.config.size)){
                            versionConfigLive.postValue(data.config)
                        }else{
                            showCashTip()
                        }
                    }
                }) {
                // A failed request also falls back to the cash tip.
                it.printStackTrace()
                showCashTip()
            }
    }

    /**
     * showCashDialog clears this, and shouldShowAd returns false while it is still true.
     */
    var firstLaunch = true

    private var defaultAdProduct = true
    /**
     * Each call switches adProductId between the default id and AdProductIdConst.currentId().
     */
    fun toggleDefaultAdProduct() {
        defaultAdProduct = !defaultAdProduct
    }

    /**
     * Evaluated while the instance is being constructed, so the value is fixed for the ViewModel's
     * life.
     */
    private val guestEnabled = GuidePrefs.getBoolean(StringDecoder.decode("", ""))
    var loggedIn = false
    var tagsLoaded = false
    var versionChecked = false
    var defaultCashConfig = false
    var cashStarted = false
    var configThreshold = -1
    var clickFlag = false
    var taskCount = -1
    var cashRewarded = false
    var showCount = 0
    fun shouldShowAd(): Boolean {
        // With the preference unset or zero, baseCount becomes 90. Then a showCount of 91 passes
        // but 90 does not, because the comparison is strict, and the result also requires
        // firstLaunch false and ad eligibility.
        var baseCount = GuidePrefs.getInt(StringDecoder.decode("", ""))
        // 未配置时默认90
        if(baseCount <= 0)
            baseCount = 90
        val adEnabled = UserVipManager.isAdEligible()
        return !firstLaunch && showCount > baseCount && adEnabled
    }
    var cashFlag = false
    fun isTaskIncomplete(): Boolean {
        val cfg = NewUserCashActivityMgr.getConfig()
        // A missing config counts as -1 completed tasks, so the result is true; a config with 5 or
        // more completed gives false.
        val completed = if (cfg == null) -1 else cfg.userCompleteTaskNum
        return completed < 5
    }
    var pendingUrl: String? = null
    var lastTabCache: String? = null
    var pendingTitle: String? = null
    var pendingSource: String? = null
    var cashAmount = 0.0
    var intentPending = false
    var forceUpdate = false
    var downUrl: String? = null
    var versionName: String? = null
    var apkMd5: String? = null
    var pendingTabSubName: String? = null
    var pendingTabType = -1
    var pendingSelectTab = -1

    fun isAdDisabled() = !UserVipManager.isAdEligible()

    fun onVersionIgnored() = GuidePrefs.putBoolean(StringDecoder.decode("", ""), true)

    /**
     * 本地缓存的字体日期不是今天或缓存为空时重新请求
     */
    fun getTextFont() = viewModelScope.launch(Dispatchers.IO){
        val textFont = GuidePrefs.getCachedString(StringDecoder.decode("", ""))
        val textFontCache = GuidePrefs.getObject(StringDecoder.decode("", ""))
        val localTime = DateTimeUtils.formatTime(System.currentTimeMillis(),
            DateTimeUtils.FormatTimeType.yyyyMMdd_en)

        // A refetch happens when the stored date is empty or not today's yyyyMMdd string, or when
        // the cached object is missing. For example, a date stored yesterday triggers a request.
        if(StringUtils.isEmpty(textFont) || textFont != localTime || textFontCache == null){
            RetrofitHelper.request(StringDecoder.decode("", ""),
                BaseRequestData(), object : HttpResultCallback<HttpResult<TextFontResponse>>(){
                    override fun onSuccess(bean: HttpResult<TextFontResponse>) {
                        // The object and the date are stored only for a non-empty font list, so an
                        // empty response keeps the old cache and the next call tries again.
                        if(bean.data.fontInfoList.isNotEmpty()){
                            GuidePrefs.putObject(StringDecoder.decode("", ""), bean.data)
                            GuidePrefs.putString(StringDecoder.decode("", ""), DateTimeUtils.formatTime(System.currentTimeMillis(),
                                DateTimeUtils.FormatTimeType.yyyyMMdd_en))
                        }
                    }
                }
            ) {
                it.printStackTrace()
            }
        }
    }
    /**
     * 缓存最新的tab列表数据
     */
    fun cacheLatestTabList(tabList: List<TabItemBean>) = viewModelScope.launch(Dispatchers.IO){
        // Called from the tab onSuccess callback, it starts its own IO coroutine so serializing
        // and storing the list happen apart from that callback.
        val json = Gson().toJson(tabList, object : com.google.gson.reflect.TypeToken<List<TabItemBean>>() {}.type)
        GuidePrefs.putString(StringDecoder.decode("", ""), json)
    }


    /**
     * 从服务器获取用户信息
     */
    fun requestUserDetail() = viewModelScope.launch(Dispatchers.IO) {
        val userId =  UserVipManager.getUserId()
        // TextUtils.isEmpty is true for null, so the !! below only runs with a non-empty id;
        // without an id no request is sent.
        if (!TextUtils.isEmpty(userId)) {
            RetrofitHelper
                .request(StringDecoder.decode("", ""),
                UserDeRequest(
                    userId!!
                ),
                object : HttpResultCallback<HttpResult<LoginResponse>>() {
                    override fun onSuccess(t: HttpResult<LoginResponse>) {
                        UserVipManager.saveLoginInfo(t.data)
                    }
                }) {
                    it.printStackTrace()
                }
        }
    }

    private fun loginForGuest() = viewModelScope.launch(Dispatchers.IO) {
        // On success the response is saved with both extra flags true, registerType is stored, and
        // event 10002 is posted on EventBus for other listeners.
        RetrofitHelper.request(StringDecoder.decode("", ""),
            LoginRequest(
                0
            ),
            object : HttpResultCallback<HttpResult<LoginResponse>>() {
                override fun onSuccess(t: HttpResult<LoginResponse>) {
                    UserVipManager.saveLoginInfo(t.data, true, true)
                    GuidePrefs.putInt(StringDecoder.decode("", ""), t.data.registerType)
                    EventBus.getDefault().post(EventMessage<Any>(10002))
                }
            }
        ){
            it.printStackTrace()
        }
    }


    /**
     * postValue lets the network callbacks and other threads publish without switching to the main
     * thread.
     */
    fun postSignConfig(config: SignConfig) {
        _signConfigLive.postValue(config)
    }

    fun postEvent(event: UiEvent){
        _events.postValue(event)
    }

}
