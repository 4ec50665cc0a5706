/*
 * Fakes the SDK's internal services, many of them as one shared instance per class, whose methods
 * mostly do nothing or give fixed answers: not logged in, no user, zero revenue, zero cache size,
 * app usable, logout never needed. Callbacks that are called at all run at once on the caller's
 * thread, so code waiting on login, privacy, account or OAID goes on without any network step.
 */
package unnamed;

// Stands in for the internals of the ad/analytics/account SDK that SceneAdSdk fronts: nothing leaves the app.

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ProcessUtils;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

class InitResult {}
interface AdCacheListener {}
interface AdMonitor {}
interface AdRequestCallback {}
interface AppCheckCallback {}
interface BindCallback {}
interface CoreAdApi {}
interface CoreAdService extends CoreAdApi {}
interface Interceptor {}
interface SdkListener {}
interface UserInfoListener {}
interface ActivityHandler { void onActivity(Activity activity); }
interface CsjGameInitializer { void init(Application application); }
interface LoginCallback { void onLogin(UserInfo userInfo); }

interface DeviceInfoService {
    int getSDKVersionCode();
    String getDeviceId();
}

interface ServiceGateway {
    interface Callback { void onResult(boolean success, String code, String msg, JSONObject data); }
    void invoke(String name, String params, Callback callback);
    void call(String name, Callback callback);
    long getServiceTime();
    boolean isPaySupported();
    String getServiceToken();
}

class LoginService {
    private LoginCallback callback;
    /**
     * Reports a login at once with a null user and ignores context and type, where the SDK carries
     * out the chosen login; the callback stored by setLoginCallback is never called.
     */
    void login(Context context, int type, LoginCallback callback) { if (callback != null) callback.onLogin(null); }
    void setLoginCallback(LoginCallback callback) { this.callback = callback; }
}

class UserService {
    private final List<UserInfoListener> listeners = new ArrayList<>();
    void requestAccount(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        // Fails each account request at once with a VolleyError instead of asking a server, and
        // getUserInfo stays null.
        errorListener.onErrorResponse(new VolleyError("not available"));
    }
    UserInfo getUserInfo() { return null; }
    void addUserInfoListener(UserInfoListener listener) { listeners.add(listener); }
}

class BindService {
    void bind(Activity activity, boolean flag, BindCallback callback) {}
}

class SdkLogger {
    private static boolean debug;
    static void setDebug(boolean value) { debug = value; }
    static void info(String tag, String msg) { if (debug) Logger.i(tag, msg); }
    static void warn(String tag, String msg) { Logger.w(tag, msg); }
    static void error(String tag, String msg) { Logger.e(tag, msg); }
}

class AccountManager {
    interface LogoutCheck { void onResult(boolean needShow); }
    private static final AccountManager I = new AccountManager();
    static AccountManager getInstance(Context context) { return I; }
    boolean isLogoutRequired() { return false; }
    void checkLogout(LogoutCheck check) { check.onResult(false); }
    void logout(Activity activity) {}
    void restoreAccount(Object a, Object b) {}
}

class AdCore {
    private static final AdCore I = new AdCore();
    private final Map<Integer, AdListener> listeners = new HashMap<>();
    static AdCore getInstance() { return I; }
    void init() {}
    void reportError(int code, String msg) { Logger.w("AdCore", code + " " + msg); }
    void clearCache(int type) {}
    void cancel(int id) {}
    void resetState() {}
    void requestAd(String key, AdRequestCallback callback) {}
    void registerAdListener(int id, AdListener listener) { listeners.put(id, listener); }
    void setAdConfig(ResultCallback callback, boolean force) {}
}

class AdManager {
    private static final AdManager I = new AdManager();
    static AdManager getInstance() { return I; }
}

class AdPreloader {
    private static final AdPreloader I = new AdPreloader();
    static AdPreloader getInstance() { return I; }
    void preload() {}
    void preloadWithFlag(boolean flag) {}
    void preloadHighEcpm() {}
}

class AnalyticsManager {
    private static final AnalyticsManager I = new AnalyticsManager();
    static AnalyticsManager getInstance() { return I; }
    void registerSuperProperties(JSONObject properties) {}
    void profileSet(JSONObject properties) {}
    void profileSetOnce(JSONObject properties, Object a, Object b) {}
    void track(String event, JSONObject properties) {}
}

class AppChecker {
    private static final AppChecker I = new AppChecker();
    static AppChecker getInstance() { return I; }
    void check(AppCheckCallback callback) {}
    boolean isUnusable() { return false; }
}

class AppInstallChecker {
    static void init(Application application) {}
    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

class BackgroundTasks {
    private static final BackgroundTasks I = new BackgroundTasks();
    static BackgroundTasks getInstance() { return I; }
    void init() {}
    void startMonitor() {}
    void startSync() {}
    void startReport() {}
}

class CacheStore {
    private static final CacheStore I = new CacheStore();
    static CacheStore getInstance() { return I; }
    void remove(String key) {}
    long getSpaceSize(String key) { return 0L; }
    void requestImei(Context context) {}
}

class LocalCache {
    private static final LocalCache I = new LocalCache();
    static LocalCache getInstance() { return I; }
    void clear() {}
}

class ChannelCache {
    private static final ChannelCache I = new ChannelCache();
    private String channel;
    static ChannelCache getInstance(Context context) { return I; }
    void setChannel(String channel) { this.channel = channel; }
}

class ChannelUtils {
    static String readChannel(Context context) { return ChannelConfig.INSTANCE.getChannel(context); }
}

class ProcessNameHelper {
    static String readProcessName(Context context) {
        String name = ProcessUtils.getCurrentProcessName();
        return name == null || name.isEmpty() ? context.getPackageName() : name;
    }
}

class ComponentInit { static void init(Application application) {} }
class ProviderInit { static void init(Application application) {} }
class ProcessHelper { static void init(Application application) {} }
class NetworkInit { static void init(Application application) {} }
class MainProcessInit { static void init(Application application) {} }
class ModuleInit { static void init() {} }
class LogInitializer { static void init() {} }
class ConfigApplier { static void apply(Object config) {} }
class PolicyRecorder { static void record(int type) {} }
class DebugFlags { static boolean debug; }
/**
 * Returns the text unchanged, unlike a real encryption, so callers get back their own input.
 */
class EncryptHelper { static String encrypt(String text) { return text; } }
class SignHelper { static String sign(String text) { return ""; } }
class RequestSigner { static void sign(JSONObject body) {} }
class WebPageOpener { static void open(Context context, String link) {} }
class ExtraInit { void init(Application application) {} }
class CrashReporter { void start() {} }
class ActivityLifecycleHandler extends ActivityTracker { ActivityLifecycleHandler() { super(null); } }

class ScreenMonitor {
    static void init() {}
    static void start() {}
}

class MonitorSetup {
    static void setEnabled(boolean enabled) {}
    static void init(SceneAdParams config) {}
}

class ProcessSetup {
    static final ProcessSetup INSTANCE = new ProcessSetup();
    boolean isEnabled() { return false; }
    boolean isOaidReady() { return false; }
}

class DebugHelper {
    static void init(Application application) {}
    static void openDebugPage(Activity activity) {}
    static String getDebugChannel() { return null; }
    static LogConfigE[] getLogConfigs() { return new LogConfigE[0]; }
}

class CoreManager {
    private static final CoreManager I = new CoreManager();
    private final List<Interceptor> interceptors = new ArrayList<>();
    static CoreManager getInstance() { return I; }
    void init(boolean debug, boolean verbose) {}
    boolean isLoggedIn() { return false; }
    void startMonitor(Activity activity) {}
    void attach(Activity activity) {}
    boolean addInterceptor(Interceptor interceptor) { return interceptors.add(interceptor); }
    /**
     * Grants privacy at once, without showing any dialog, calling onPrivacyResult with 0 before
     * onPrivacyGranted; a null callback is skipped.
     */
    void setPrivacy(Activity activity, PrivacyCallback callback) {
        if (callback != null) {
            callback.onPrivacyResult(0);
            callback.onPrivacyGranted();
        }
    }
}

class ConfigLoader {
    private static final ConfigLoader I = new ConfigLoader();
    static ConfigLoader getInstance() { return I; }
    void load(Application application, SceneAdParams config) {}
}

class EventBuilder {
    private String event, name, key;
    String getDistinctId() { return null; }
    void setEvent(String event) { this.event = event; }
    void setName(String name) { this.name = name; }
    void setKey(String key) { this.key = key; }
}

class EventManager {
    private static final EventManager I = new EventManager();
    static EventManager getInstance(Context context) { return I; }
    void init() {}
    void start() {}
    void flush() {}
    void setUserId(String userId) {}
    void timeEvent(String event, long timestamp) {}
}

class ReportPayload {
    final String key, message;
    ReportPayload(String key, String message) { this.key = key; this.message = message; }
}

class ReportEvent {
    final int type;
    final ReportPayload payload;
    ReportEvent(int type, ReportPayload payload) { this.type = type; this.payload = payload; }
}

class EventQueue {
    private static final EventQueue I = new EventQueue();
    static EventQueue getInstance() { return I; }
    void post(ReportEvent event) {}
}

class ReportManager {
    static void report(String event, String summary, String userId, String metaData) {}
}

class OaidManager {
    private static final OaidManager I = new OaidManager();
    static OaidManager getInstance(Context context) { return I; }
    /**
     * Runs done at once on the caller's thread without fetching any OAID.
     */
    void requestOaid(Context context, Runnable done) { done.run(); }
}

class RequestParams {
    static String getBaseUrl() { return EnvConfig.INSTANCE.getBaseUrl() + "/"; }
    static JSONObject build(Context context) { return new JSONObject(); }
}

class RevenueManager {
    private static final RevenueManager I = new RevenueManager();
    static RevenueManager getInstance() { return I; }
    BigDecimal getRevenue() { return BigDecimal.ZERO; }
}

class SceneInfo {
    private final String sceneId;
    private final long timeCacheInHours;
    SceneInfo(String sceneId, long timeCacheInHours) { this.sceneId = sceneId; this.timeCacheInHours = timeCacheInHours; }
    String getSceneId() { return sceneId; }
}

class SdkManagers {
    private static final SdkManagers I = new SdkManagers();
    private final List<ActivityHandler> handlers = new ArrayList<>();
    private final Map<String, SdkListener> listeners = new HashMap<>();
    static SdkManagers getInstance(SceneAdParams config) { return I; }
    static SdkManagers get() { return I; }
    List<ActivityHandler> getActivityHandlers() { return handlers; }
    void addListener(String key, SdkListener listener) { listeners.put(key, listener); }
    void setDataSwitch(boolean open) {}
}

class StartupTasks {
    private static final StartupTasks I = new StartupTasks();
    static StartupTasks getInstance() { return I; }
    void run() {}
}

class TaskExecutor {
    static void post(Runnable task) { new Thread(task).start(); }
}

class TimeoutConfig {
    private static final TimeoutConfig I = new TimeoutConfig();
    private long timeout;
    static TimeoutConfig getInstance() { return I; }
    void setTimeout(long timeout) { this.timeout = timeout; }
}

class LifecycleHelper extends ActivityTracker {
    private static final LifecycleHelper I = new LifecycleHelper();
    LifecycleHelper() { super(null); }
    static LifecycleHelper getInstance() { return I; }
}

class LogManager {
    private static final LogManager I = new LogManager();
    static LogManager getInstance() { return I; }
    void init(LogConfigE[] configs) {}
}
