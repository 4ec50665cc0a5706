/*
 * Provides one static facade over the SDK's ad, account, analytics and service components. Most
 * methods either check the init flags and forward to a singleton, or forward to a service looked
 * up in ServiceLocator. Start-up goes through initEarly, initSdk or both: they store the
 * Application and SceneAdParams in static fields, run initLibraries once and set initialized, and
 * in the main process initSdk schedules afterInit on TaskExecutor. Every method shares the static
 * fields application, config, initialized and starting. Getters that null-check fall back to "", 0
 * or null, while checkInitialized callers throw.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneAdSdk {
    public interface Callback {
        void onComplete();
    }

    /**
     * Holds the current process name, which getCachedChannel reads lazily through
     * ProcessNameHelper; an empty value triggers a fresh read on the next call.
     */
    public static String cachedChannel;
    /**
     * Set to true near the end of initSdk and never reset here; the preload methods, getCoreAdApi
     * and checkInitialized accept only this flag.
     */
    public static boolean initialized;
    /**
     * Set by initEarly just before initLibraries and cleared by initSdk; the guard methods treat
     * either this flag or initialized as ready, so calls made between the two init phases still go
     * through.
     */
    public static boolean starting;

    /**
     * Written by initEarly, initSdk and setConfig; getters that test it for null fall back to
     * defaults such as "" or MODE_DEFAULT.
     */
    public static SceneAdParams config;
    public static Application application;
    /**
     * Policy value that means no policy; isPolicyEnabled compares config.getPolicyValue() against
     * it, and getPolicyMode returns it when no config is set.
     */
    public static final int MODE_DEFAULT = 1;
    public static boolean debugEnabled;
    public static String customChannel;
    public static SceneInfo sceneInfo;
    public static LoginCallback loginCallback;
    /**
     * Single shared instance; event, eventWithName and eventWithKey all mutate and return this
     * same object, and getDeviceId reads its distinct id.
     */
    public static EventBuilder eventBuilder = new EventBuilder();
    public static final int TYPE_OTHER = 2;
    /**
     * Channel requested through setChannel before initialized was true; applyPendingChannel
     * applies it at the end of initSdk and then clears it.
     */
    public static String pendingChannel = null;

    /**
     * Stores the Application before CoreManager init so getApplication and later calls can use it;
     * initSdk calls this on every invocation through setup.
     */
    public static void setupCore(Application app, boolean debug, boolean verbose) {
        application = app;
        CoreManager.getInstance().init(debug, verbose);
    }

    /**
     * Unlike the offline variant, an uninitialized call only logs a warning and still records
     * policy 0 and runs the check.
     */
    public static void checkAppUnusable(Activity activity, AppCheckCallback callback) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 checkAppUnusable");
        }
        PolicyRecorder.record(0);
        AppChecker.getInstance().check(callback);
    }

    public static void flushEvents() {
        EventManager.getInstance(application).flush();
    }

    /**
     * Returns false without consulting AppChecker when neither init phase has begun.
     */
    public static boolean checkAppUnusableOffline() {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 checkAppUnusableOffline");
            return false;
        }
        return AppChecker.getInstance().isUnusable();
    }

    @Deprecated
    public static boolean checkUserLogout() {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 checkUserLogout");
            return false;
        }
        return AccountManager.getInstance(application).isLogoutRequired();
    }

    /**
     * Codes 5, 6, 7, 10, 10029 and 10030 are dropped silently. For example, reportError(10029,
     * "x") returns at once, while reportError(11, "x") reaches AdCore.
     */
    public static void reportError(int errorCode, String errorMsg) {
        if (errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 10
                || errorCode == 10029 || errorCode == 10030) {
            return;
        }
        AdCore.getInstance().reportError(errorCode, errorMsg);
    }

    public static void setAdMonitor(int interval, AdMonitor monitor) {
        AdCacheMonitor.setMonitor(interval, monitor);
    }

    public static void bindAdCacheMonitor(@Nullable LifecycleOwner owner, @NonNull AdCacheListener listener) {
        AdCacheMonitor.bind(owner, listener);
    }

    /**
     * Preloading requires initialized; starting alone is not enough, so calls made after initEarly
     * but before initSdk only log a warning.
     */
    public static void preloadAd() {
        if (!isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 preLoadAd");
            return;
        }
        AdPreloader.getInstance().preload();
    }

    public static void preloadAdWithFlag(boolean preloadAd) {
        if (!isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 preLoadAd");
            return;
        }
        AdPreloader.getInstance().preloadWithFlag(preloadAd);
    }

    public static void preloadHighEcpmPoolAd() {
        if (!isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 preLoadHighEcpmPoolAd");
            return;
        }
        AdPreloader.getInstance().preloadHighEcpm();
    }

    /**
     * Returns the product id from config, or "" before any config is stored.
     */
    public static String getSdkVersion() {
        if (config != null) {
            return config.getProductId();
        }
        return "";
    }

    /**
     * Returns null both before initialization and when the locator has no CoreAdService.
     */
    @Nullable
    public static CoreAdApi getCoreAdApi() {
        if (initialized) {
            CoreAdApi coreAdApi = ServiceLocator.get(CoreAdService.class);
            if (coreAdApi != null) {
                return coreAdApi;
            }
        }
        return null;
    }

    @Nullable
    public static FunctionInnerBuy getInnerBuy() {
        if (initialized) {
            FunctionInnerBuy innerBuy = ServiceLocator.get(InnerBuyService.class);
            if (innerBuy != null) {
                return innerBuy;
            }
        }
        return null;
    }

    public static void requestLogin(Context context, LoginCallback callback) {
        // Passes a fixed value 1 to the login service along with the caller's callback.
        ServiceLocator.get(LoginService.class).login(context, 1, callback);
    }

    @Deprecated
    public static void checkUserLogoutOnly(Activity activity) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 onlyCheckUserLogout");
            return;
        }
        // The logout check reports a boolean that goes to showLogoutTip, which opens
        // LogoutTipActivity only when it is true.
        AccountManager.getInstance(activity).checkLogout(it -> showLogoutTip(activity, it));
    }

    @Deprecated
    public static void logoutUser(Activity activity) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 checkUserLogout");
            return;
        }
        AccountManager.getInstance(activity).logout(activity);
    }

    public static void openDebugPage(Activity activity) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 SceneAdSdk.openDebugPage");
            return;
        }
        DebugHelper.openDebugPage(activity);
    }

    /**
     * Throws a RuntimeException from checkInitialized before config is read.
     */
    public static int getClearMode() {
        checkInitialized();
        return config.getClearModeName();
    }

    /**
     * Picks the channel in priority order: config channel code, then the debug override when debug
     * mode is on, then the packaged channel when still empty, and finally "0". For example, config
     * code "12" with no debug override gives "12"; no config and an unreadable packaged channel
     * gives "0".
     */
    public static String getChannel(Context context) {
        String channel = null;
        if (config != null) {
            channel = config.getChannelCode();
        }
        // A null context skips both the debug override and the packaged channel, so only the
        // config value or "0" can result.
        if (context != null) {
            if (isDebugMode()) {
                String debugChannel = DebugHelper.getDebugChannel();
                if (debugChannel != null) {
                    channel = debugChannel;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelUtils.readChannel(context);
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "0";
        }
        return channel;
    }

    @Deprecated
    public static void clearSdkCache() {
        AdCore.getInstance().clearCache(6);
    }

    public static void cancelAdRequest(int i) {
        AdCore.getInstance().cancel(i);
    }

    public static void removeCacheKey(String key) {
        CacheStore.getInstance().remove(key);
    }

    public static void clearAdCache() {
        checkInitialized();
        // Requires initialization, then clears the directory object the config exposes.
        config.getAppDir().clear();
    }

    public static Application getApplication() {
        // Falls back to the utility library's Application when no Application has been stored yet.
        return application != null ? application : Utils.getApp();
    }

    public static String getDeviceId(Context context) {
        // Prefers the event builder's distinct id and uses DeviceIdHelper only when that id is
        // null or empty.
        final String distinctId = getEventBuilder().getDistinctId();
        if (TextUtils.isEmpty(distinctId)) {
            return DeviceIdHelper.getDeviceId(context);
        }
        return distinctId;
    }

    public static boolean isDebugMode() {
        if (config == null) {
            return false;
        }
        return config.isDebug();
    }

    /**
     * The analytics calls here and in setProfile, setProfileOnce and trackEvent are dropped with a
     * warning unless an init phase has started.
     */
    public static void registerSuperProperties(JSONObject properties) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 SceneAdSdk.registerSuperProperties");
            return;
        }
        AnalyticsManager.getInstance().registerSuperProperties(properties);
    }

    public static void setUserId(String equipmentId) {
        EventManager.getInstance(application).setUserId(equipmentId);
    }

    public static void setTimeSpan(String event, long timestamp) {
        EventManager.getInstance(application).timeEvent(event, timestamp);
    }

    public static AdManager getAdManager() {
        return AdManager.getInstance();
    }

    public static void resetAdState() {
        AdCore.getInstance().resetState();
    }

    public static void reportAppEvent(String key, String errorMessage) {
        // 使用统一事件队列
        EventQueue.getInstance().post(new ReportEvent(0, new ReportPayload(key, errorMessage)));
    }

    /**
     * Stores the callback locally and also hands it to the login service; createAccount's
     * listeners read the stored field when the response arrives, so a callback registered after
     * the request still receives the result.
     */
    public static void registerLoginCallback(LoginCallback loginCallback2) {
        loginCallback = loginCallback2;
        ServiceLocator.get(LoginService.class).setLoginCallback(loginCallback2);
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void createAccount() {
        // Does nothing when CoreManager already reports a logged-in user.
        if (CoreManager.getInstance().isLoggedIn()) {
            return;
        }
        ServiceLocator.get(UserService.class).requestAccount(
                new Response.Listener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo userInfo) {
                        // Both log lines are written on success before the callback is invoked.
                        SdkLogger.info("ygsdk_USER", "login result : " + userInfo.toString());
                        SdkLogger.info("ygsdk_USER", "账号创建成功 : " + userInfo.toString());
                        if (SceneAdSdk.getLoginCallback() != null) {
                            SceneAdSdk.getLoginCallback().onLogin(userInfo);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        SdkLogger.error("ygsdk_USER", "账号创建失败 : " + error.getMessage());
                        if (SceneAdSdk.getLoginCallback() != null) {
                            // Passing null to onLogin signals that account creation failed.
                            SceneAdSdk.getLoginCallback().onLogin(null);
                        }
                    }
                });
    }

    public static void restoreAccount(Context context) {
        if (!isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 restoreAccount");
            return;
        }
        // Passes null for both arguments to restoreAccount.
        AccountManager.getInstance(context).restoreAccount(null, null);
    }

    public static void startActivityMonitor(Activity activity) {
        CoreManager.getInstance().startMonitor(activity);
    }

    public static boolean addInterceptor(Interceptor interceptor) {
        return CoreManager.getInstance().addInterceptor(interceptor);
    }

    public static boolean isUserLoggedIn() {
        // Reads login state from CoreManager; createAccount uses the same check to skip account
        // creation.
        return CoreManager.getInstance().isLoggedIn();
    }

    public static void setPrivacyCallback(Activity activity, PrivacyCallback privacyCallback) {
        CoreManager.getInstance().setPrivacy(activity, privacyCallback);
    }

    public static void requestAdWithKey(String str, AdRequestCallback adRequestCallback) {
        AdCore.getInstance().requestAd(str, adRequestCallback);
    }

    public static void setAdListener(int i, AdListener adListener) {
        AdCore.getInstance().registerAdListener(i, adListener);
    }

    public static long getSpaceSize(String str) {
        return CacheStore.getInstance().getSpaceSize(str);
    }

    public static String encryptString(String str) {
        return EncryptHelper.encrypt(str);
    }

    public static BigDecimal getRevenue() {
        return RevenueManager.getInstance().getRevenue();
    }

    public static void invokeServiceWithParams(String str, String str2, ServiceGateway.Callback callback) {
        // With no gateway registered, a non-null callback gets failure code "-9999" with an empty
        // JSONObject; a null callback means nothing is reported.
        ServiceGateway serviceGateway = ServiceLocator.get(ServiceGateway.class);
        if (serviceGateway == null) {
            if (callback != null) {
                callback.onResult(false, "-9999", "初始化服务异常", new JSONObject());
            }
        } else {
            serviceGateway.invoke(str, str2, callback);
        }
    }

    public static void callService(String str, ServiceGateway.Callback callback) {
        // Handles a missing gateway the same way as invokeServiceWithParams, with failure code
        // "-9999".
        ServiceGateway serviceGateway = ServiceLocator.get(ServiceGateway.class);
        if (serviceGateway == null) {
            if (callback != null) {
                callback.onResult(false, "-9999", "初始化服务异常", new JSONObject());
            }
        } else {
            serviceGateway.call(str, callback);
        }
    }

    public static long getServiceTime() {
        ServiceGateway serviceGateway = ServiceLocator.get(ServiceGateway.class);
        // Returns 0 when no gateway is registered.
        if (serviceGateway == null) {
            return 0L;
        }
        return serviceGateway.getServiceTime();
    }

    public static void openWebPage(Context context, String str) {
        WebPageOpener.open(context, str);
    }

    public static boolean isPackageInstalled(String str) {
        return AppInstallChecker.isPackageInstalled(application, str);
    }

    public static void setAdConfig(ResultCallback resultCallback) {
        AdCore.getInstance().setAdConfig(resultCallback, false);
    }

    public static SceneAdParams getConfig() {
        return config;
    }

    public static void setConfig(SceneAdParams sceneAdParams) {
        config = sceneAdParams;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void reportEvent(String str, String summary, String userId, String metaData) {
        ReportManager.report(str, summary, userId, metaData);
    }

    public static int getMustangUserCount() {
        // Returns 0 when the user service or its user info is absent.
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null) {
            UserInfo userInfo = userService.getUserInfo();
            if (userInfo != null) {
                return userInfo.getMustangUserNum();
            }
        }
        return 0;
    }

    /**
     * 尚无用户信息时创建账号
     */
    public static void createAccountIfNeeded() {
        // Unlike createAccount, which checks only login state, this also returns early when the
        // user service is missing or already holds user info.
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService == null) {
            return;
        }
        if (userService.getUserInfo() != null) {
            return;
        }
        createAccount();
    }

    public static void setUserInfoListener(UserInfoListener listener) {
        ServiceLocator.get(UserService.class).addUserInfoListener(listener);
    }

    /**
     * Runs on TaskExecutor through postInitTask. The config flags are tested first because
     * requestOaid and requestImei throw when their flag is off, and createAccount is skipped when
     * config is null. Finally it logs the channel and device id.
     */
    public static void afterInit(Application application) {
        if (config != null && config.isNeedInitOaid()) {
            requestOaid();
        }
        if (config != null && config.isNeedRequestImei()) {
            requestImei();
        }
        if (config != null) {
            createAccount();
        }
        LogInitializer.init();
        Log.i("MTS", "channel = " + getChannelId() + " ; deviceId = " + getDeviceId(application));
    }


    /**
     * The Application is stored before the process check, so getApplication works even in excluded
     * processes; config is stored only for processes that pass the check.
     */
    @MainThread
    public static void initEarly(Application application, SceneAdParams config) {
        SceneAdSdk.application = application;
        if (!shouldInitProcess(application)) {
            return;
        }
        SceneAdSdk.config = config;
        SdkLogger.setDebug(config.isDebug());
        ComponentInit.init(application);
        AdCore.getInstance().init();
        // DeviceIdHelper is initialized here only when ProcessSetup is not enabled; initSdk
        // initializes it unconditionally.
        if (!ProcessSetup.INSTANCE.isEnabled()) {
            DeviceIdHelper.init(SceneAdSdk.application);
        }
        // Setting starting before initLibraries lets initSdk see that the libraries were already
        // set up and skip a second run.
        if (!initialized) {
            starting = true;
            initLibraries();
        }
        // Monitoring is enabled or disabled according to the current login state.
        MonitorSetup.setEnabled(CoreManager.getInstance().isLoggedIn());
        if (isMainProcess(SceneAdSdk.application)) {
            // The flag check also keeps requestOaid from throwing, and the call is skipped when
            // ProcessSetup reports the OAID as ready.
            if (config.isNeedInitOaid() && !ProcessSetup.INSTANCE.isOaidReady()) {
                requestOaid();
            }
            createAccount();
        }
    }

    /**
     * Expects application and config to be set already, since config is dereferenced without a
     * check. Utils and MMKV are initialized before ServiceLocator, and ServiceLocator before the
     * log, event and task managers that follow.
     */
    public static void initLibraries() {
        Utils.init(application);
        MMKV.initialize(application);
        if (isDebugMode()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }

        ServiceLocator.init(application); // init service registry
        // When the config supplies no log configs, those from DebugHelper are used instead.
        LogConfigE[] logConfigs = config.getLogConfigs();
        if (logConfigs == null) {
            logConfigs = DebugHelper.getLogConfigs();
            LogManager.getInstance().init(logConfigs);
        } else {
            LogManager.getInstance().init(logConfigs);
        }

        // Activity tracking and lifecycle callbacks are registered only in the main process, so
        // other processes never track activities.
        boolean mainProcess = isMainProcess(application);
        if (mainProcess) {
            application.registerActivityLifecycleCallbacks(new ActivityTracker(config));
            application.registerActivityLifecycleCallbacks(LifecycleHelper.getInstance());
        }

        EventManager.getInstance(application).init();
        if (mainProcess && config != null) {
            // The splash lifecycle handler and screen monitor start only in the main process and
            // only when the config enables splash.
            if (config.isSplashEnabled()) {
                application.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
                ScreenMonitor.init();
                ScreenMonitor.start();
            }
        }

        if (config != null) {
            DebugFlags.debug = config.isDebug();
        }
        ProcessHelper.init(application);
        new CrashReporter().start();
        BackgroundTasks.getInstance().init();

        // 应用设备配置
        ConfigApplier.apply(config.getDeviceConfig());
    }

    /**
     * 初始化SDK
     */
    public static void setup(Application application, boolean debug) {
        // Calls setupCore with verbose fixed to true.
        setupCore(application, debug, true);
    }

    /**
     * 初始化 SceneAdSdk
     */
    @MainThread
    public static void initSdk(Application application, SceneAdParams config) {
        // setup runs on every call, even after initialization, because it comes before the early
        // return on initialized.
        setup(application, false);
        if (initialized) {
            return;
        }
        // In debug mode a non-numeric channel code makes parseInt throw NumberFormatException,
        // which stops initialization; an empty code is skipped.
        if (config.isDebug()) {
            String channelCode = config.getChannelCode();
            if (!TextUtils.isEmpty(channelCode)) {
                Integer.parseInt(channelCode);
            }
        }

        Utils.init(application);
        SceneAdSdk.application = application;
        SdkLogger.setDebug(config.isDebug());
        // Config is stored before the process check, so excluded processes still have a config but
        // are never marked initialized.
        SceneAdSdk.config = config;
        ComponentInit.init(application);
        ProviderInit.init(application);
        SystemClock.currentThreadTimeMillis();
        // Processes whose name suffix is in the excluded list stop here; see shouldInitProcess.
        if (!shouldInitProcess(application)) {
            return;
        }
        unlockHiddenApi();
        AdCore.getInstance().init();
        DeviceIdHelper.init(SceneAdSdk.application);
        // When initEarly has already run initLibraries (starting is true), it is not run again.
        if (!starting) {
            initLibraries();
        }

        ConfigLoader.getInstance().load(SceneAdSdk.application, config);
        MonitorSetup.init(config);
        ModuleInit.init();
        BackgroundTasks.getInstance().startMonitor();
        BackgroundTasks.getInstance().startSync();
        BackgroundTasks.getInstance().startReport();
        NetworkInit.init(SceneAdSdk.application);
        // 初始化 SDK 管理器
        SdkManagers.getInstance(config);
        // The flag is set before the main-process work and applyPendingChannel, so setChannel
        // applies the channel directly instead of parking it again.
        initialized = true;
        starting = false;

        // Event start, the lifecycle observer, afterInit and main-process setup run only in the
        // main process.
        if (isMainProcess(SceneAdSdk.application)) {
            EventManager.getInstance(application).start();
            ProcessLifecycleObserver.start();
            postInitTask(application);
            MainProcessInit.init(SceneAdSdk.application);
        }
        // Only non-negative timeouts are applied; a negative value leaves TimeoutConfig unchanged.
        if (config.getTimeout() >= 0) {
            TimeoutConfig.getInstance().setTimeout(config.getTimeout());
        }

        // Mini-game setup runs only when a CSJ game app id is configured; otherwise a warning is
        // logged.
        if (!TextUtils.isEmpty(config.getCsjGameAppId())) {
            initCsjGame();
        } else {
            SdkLogger.warn(null, "未配置CSJ小游戏 AppId，跳过CSJ 小游戏初始化");
        }
        // 执行延迟的渠道号设置
        applyPendingChannel();
        StartupTasks.getInstance().run();
        if (isDebugMode()) {
            DebugHelper.init(application);
            AppInstallChecker.init(application);
        }

        new ExtraInit().init(application);
    }

    public static void postInitTask(Application application) {
        // Defers afterInit to TaskExecutor so the OAID, IMEI and account work does not run inside
        // initSdk itself.
        TaskExecutor.post(() -> afterInit(application));
    }

    /**
     * 初始化 CSJ 小游戏 SDK
     */
    public static void initCsjGame() {
        // Runs only in the main process or in processes whose names start with packageName +
        // ":miniapp". For example, with package com.x, "com.x" and "com.x:miniapp1" proceed, while
        // "com.x:push" logs a warning and returns.
        String packageName = application.getPackageName();
        String miniAppProcess = packageName + ":miniapp";
        String currentProcess = getProcessName();
        boolean isTargetProcess = (currentProcess.equals(packageName)
                || currentProcess.startsWith(miniAppProcess));
        CsjGameInitializer csjGameSDK = null;
        if (!isTargetProcess) {
            SdkLogger.warn(null, "非指定进程 ，不初始化csj游戏 SDK : " + currentProcess);
            return;
        }
        SdkLogger.info(null, "开始初始化CSJ 小游戏sdk " + currentProcess);
        // The mini-game class is loaded by name. If loading or instantiation fails, an error is
        // logged, csjGameSDK stays null and init is skipped.
        try {
            Class<?> clazz = Class.forName("com.yao.guang.adsource.csjgame.CSJGameSDK");
            csjGameSDK = (CsjGameInitializer) clazz.newInstance();
        } catch (Exception e) {
            SdkLogger.error(null, "请添加 csjgame 依赖");
        }
        if (csjGameSDK != null) {
            csjGameSDK.init(application);
        }
    }

    public static void setDataSwitch(boolean isOpen) {
        // Ignored before any config exists.
        if (config == null) {
            return;
        }
        SdkManagers.getInstance(config).setDataSwitch(isOpen);
    }

    public static void requestOaid() {
        // Throws IllegalStateException unless the config enables OAID; the completion runnable
        // does nothing.
        if (!config.isNeedInitOaid()) {
            throw new IllegalStateException("请先设置 SceneAdParams.builder().needInitOaid(true)");
        }

        OaidManager.getInstance(application).requestOaid(application, new Runnable() {
            @Override
            public void run() {
                // 获取完成后无需额外处理
            }
        });
    }


    public static void requestImei() {
        // Throws IllegalStateException unless the config enables IMEI requests.
        if (!config.isNeedRequestImei()) {
            throw new IllegalStateException("请先设置 SceneAdParams.builder().needRequestIMEI(true)");
        }

        CacheStore.getInstance().requestImei(application);
    }

    public static String getUserId() {
        // Returns null when the user service or its user info is missing.
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null) {
            UserInfo userInfo = userService.getUserInfo();
            if (userInfo != null) {
                return userInfo.getUserId();
            }
        }
        return null;
    }

    public static String getSdkToken() {
        // Throws before initialization instead of returning a default token.
        checkInitialized();
        return config.getSdkToken();
    }

    public static String getAliUserId() {
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null && userService.getUserInfo() != null) {
            return userService.getUserInfo().getAliUserId();
        }
        return null;
    }

    public static int getSdkVersionCode() {
        // Returns 0 when the device info service is not registered; getSdkDeviceId returns "" in
        // the same case.
        DeviceInfoService deviceInfoService = ServiceLocator.get(DeviceInfoService.class);
        if (deviceInfoService != null) {
            return deviceInfoService.getSDKVersionCode();
        }
        return 0;
    }

    public static String getSdkDeviceId() {
        DeviceInfoService deviceInfoService = ServiceLocator.get(DeviceInfoService.class);
        if (deviceInfoService != null) {
            return deviceInfoService.getDeviceId();
        }
        return "";
    }

    public static String getAppId() {
        if (config != null) {
            return config.getAppId();
        }
        return "";
    }

    public static void setSceneInfo(String sceneId, long timeCacheInHours) {
        // Replaces any previous scene info; getSplashInfo and hasSceneInfo read this object.
        sceneInfo = new SceneInfo(sceneId, timeCacheInHours);
    }

    public static boolean hasSceneInfo() {
        SceneInfo info = sceneInfo;
        // True only when scene info exists and its scene id is non-empty.
        return info != null && !TextUtils.isEmpty(info.getSceneId());
    }

    public static EventBuilder event(String key) {
        // Mutates the shared builder, so fields set by earlier calls remain on it unless
        // overwritten.
        eventBuilder.setEvent(key);
        return eventBuilder;
    }

    public static EventBuilder eventWithName(String name) {
        eventBuilder.setName(name);
        return eventBuilder;
    }

    public static EventBuilder eventWithKey(String key) {
        eventBuilder.setKey(key);
        return eventBuilder;
    }

    public static EventBuilder getEventBuilder() {
        return eventBuilder;
    }

    public static void clearLocalCache() {
        LocalCache.getInstance().clear();
    }

    public static SceneInfo getSplashInfo() {
        return sceneInfo;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void showLogoutTip(Activity activity, boolean needShow) {
        // The tip activity opens only when needShow is true.
        if (needShow) {
            LogoutTipActivity.show(activity);
        }
    }

    public static void openLogoutPage(Activity activity) {
        if (!isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 openLogoutPage");
            return;
        }
        // Builds a link of the form {"type":"webview","param":{"htmlUrl":...,"withHead":true}} and
        // hands it to WebPageOpener; any exception is printed and no page opens.
        try {
            JSONObject linkObject = new JSONObject();
            linkObject.put("type", "webview");
            JSONObject paramObject = new JSONObject();
            paramObject.put("htmlUrl", RequestParams.getBaseUrl() + "scenead-frontend/logout/agreement"
                    + "?appname=" + AppUtils.getAppName());
            paramObject.put("withHead", true);
            linkObject.put("param", paramObject);
            WebPageOpener.open(activity, linkObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static String signRequestBody(@NonNull String requestBody) {
        // 签名
        return Convert.signRequestBody(requestBody);
    }

    public static String buildSignedRequest(Context context) {
        // The timestamp is added before the signature is computed, so the signature covers it.
        // RequestSigner then processes the body, and a JSONException leaves whatever fields were
        // already put.
        JSONObject body = RequestParams.build(context);
        try {
            body.put("timestamp", System.currentTimeMillis());
            body.put("signature", Convert.signature(body));
            RequestSigner.sign(body);
        } catch (JSONException e) {
            // 忽略
        }
        return body.toString();
    }

    public static JSONObject buildSignatureParams() {
        JSONObject params = new JSONObject();
        try {
            // With an empty device id, both signature fields are set to "". A signing failure is
            // printed and leaves the fields added so far, including prdid and platform.
            String deviceId = DeviceIdHelper.getDeviceId(application);
            params.put("prdid", config.getProductId());
            params.put("platform", "android");
            try {
                params.put("signatureD", !TextUtils.isEmpty(deviceId) ? SignHelper.sign(deviceId) : "");
                params.put("signatureWebD", !TextUtils.isEmpty(deviceId) ? Convert.signatureWeb(deviceId) : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public static int getPolicyMode() {
        // Falls back to MODE_DEFAULT (1) when there is no config.
        if (config == null) {
            return MODE_DEFAULT;
        }
        return config.getPolicyValue();
    }

    public static boolean isPolicyEnabled() {
        // For example, a policy value of 2 gives true, while 1 or a missing config gives false.
        return getPolicyMode() != MODE_DEFAULT;
    }

    public static void setAdCacheListener(@NonNull AdCacheListener adCacheListener) {
        AdCacheMonitor.addListener(adCacheListener);
    }

    /**
     * 检查SceneAdSdk 是否初始化，未初始化抛出异常
     */
    public static void checkInitialized() {
        // Tests only initialized; being in the starting phase still throws.
        if (!initialized) {
            throw new RuntimeException("please call the init() method first!");
        }
    }

    /**
     * Returns false only when the process name's text after its last colon is a substring of
     * "filedownloader". For example, "com.x:filedownloader" gives false. A name with no colon is
     * left whole, so "com.x" is not found and gives true. Any exception keeps the default of true.
     */
    public static boolean shouldInitProcess(Application application) {
        boolean shouldInitProcess = true;
        try {
            String currentProcessName = getProcessName();
            final String processes = "filedownloader";
            if (currentProcessName != null
                    && processes.contains(currentProcessName.replaceAll(".*:(.*)", "$1"))) {
                shouldInitProcess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shouldInitProcess;
    }

    public static String getProcessName() {
        // Reads the process name cached in cachedChannel, loading it on first use.
        return getCachedChannel(application);
    }

    public static boolean isMainProcess(Context context) {
        // True when the process name equals the package name, meaning the main process.
        return TextUtils.equals(getProcessName(), context.getPackageName());
    }

    public static boolean isPaySupported() {
        // Returns false when no gateway is registered.
        ServiceGateway serviceGateway = ServiceLocator.get(ServiceGateway.class);
        if (serviceGateway == null) {
            return false;
        }
        return serviceGateway.isPaySupported();
    }

    public static void setProfile(JSONObject jsonObject) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 SceneAdSdk.profileSet");
            return;
        }
        AnalyticsManager.getInstance().profileSet(jsonObject);
    }

    public static void setProfileOnce(JSONObject jsonObject) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 SceneAdSdk.profileSetOnce");
            return;
        }
        AnalyticsManager.getInstance().profileSetOnce(jsonObject, null, null);
    }

    public static void trackEvent(String eventName, JSONObject jsonObject) {
        if (!isStarting() && !isInitialized()) {
            SdkLogger.warn(null, "请先初始化再调用 SceneAdSdk.track");
            return;
        }
        AnalyticsManager.getInstance().track(eventName, jsonObject);
    }

    // 设置渠道号，未初始化时延迟到初始化完成后应用
    public static void setChannel(String channel) {
        // Before initialization the value, empty or not, is parked in pendingChannel. After
        // initialization empty values are ignored and non-empty ones go to both the config and
        // ChannelCache.
        if (!initialized) {
            pendingChannel = channel;
            return;
        }
        checkInitialized();
        if (TextUtils.isEmpty(channel)) return;

        SceneAdParams params = config;
        if (params != null) {
            params.setChannel(channel);
        }
        ChannelCache.getInstance(application).setChannel(channel);
    }

    /**
     * 执行延迟的渠道号设置
     * 在 init() 完成后调用
     */
    public static void applyPendingChannel() {
        // Runs after initialized is set, so setChannel applies the value instead of re-parking it;
        // an empty pending value is skipped and left as it is.
        if (!TextUtils.isEmpty(pendingChannel)) {
            setChannel(pendingChannel);
            pendingChannel = null;
        }
    }

    public static String getCustomChannel() {
        return customChannel;
    }

    public static void setCustomChannel(String customChannelId) {
        customChannel = customChannelId;
    }

    public static String getChannelId() {
        return getChannel(application);
    }

    public static String getCachedChannel(Context context) {
        // Reads the process name only while the cache is empty; later calls reuse the stored
        // value.
        if (TextUtils.isEmpty(cachedChannel)) {
            cachedChannel = ProcessNameHelper.readProcessName(context);
        }
        return cachedChannel;
    }

    public static String getModeName() {
        SceneAdParams params = config;
        // Returns "InfoClear" only when a config exists and is not in default mode; otherwise
        // "Default".
        if (params != null && !params.isDefaultMode()) {
            return "InfoClear";
        }
        return "Default";
    }

    public static String getExtraParam() {
        return config.getExtraParam();
    }

    public static void dispatchActivity(Activity activity) {
        // Requires initialization, then passes the activity to each registered handler in list
        // order.
        checkInitialized();
        List<ActivityHandler> handlers = SdkManagers.get().getActivityHandlers();
        for (int i = 0; i < handlers.size(); i++) {
            handlers.get(i).onActivity(activity);
        }
    }

    public static void addSdkListener(String key, SdkListener listener) {
        SdkManagers.get().addListener(key, listener);
    }

    public static void bindAccount(Activity activity, boolean flag, BindCallback callback) {
        ServiceLocator.get(BindService.class).bind(activity, flag, callback);
    }

    public static void bindAccountDefault(Activity activity, BindCallback callback) {
        // Same as bindAccount with the flag fixed to true.
        ServiceLocator.get(BindService.class).bind(activity, true, callback);
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getCurrent();
    }

    public static void attachActivity(Activity activity) {
        CoreManager.getInstance().attach(activity);
    }

    /**
     * Returns null when no gateway is registered.
     */
    public static String getServiceToken() {
        ServiceGateway gateway = ServiceLocator.get(ServiceGateway.class);
        return gateway == null ? null : gateway.getServiceToken();
    }

    public static void unlockHiddenApi() {
        // Returns immediately below API level 28. The two reflective blocks are independent, and a
        // failure in one is printed without stopping the other.
        if (Build.VERSION.SDK_INT < 28)
            return;
        // 尝试方法1
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 尝试方法2
        try {
            // Obtains the current ActivityThread through its static accessor and sets its
            // mHiddenApiWarningShown field to true.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField("mHiddenApiWarningShown");
            declaredField.setAccessible(true);
            declaredField.setBoolean(invoke, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the phase between initEarly and initSdk; the guard methods accept it as a ready
     * state alongside initialized.
     */
    public static boolean isStarting() {
        return starting;
    }


}
