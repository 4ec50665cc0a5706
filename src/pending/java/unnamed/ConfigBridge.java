/*
 * Implements ConfigApi mostly by reading static SceneAdSdk state, its config and event builder,
 * and the server config cached in ConfigHolder. Event and decryption-error reports are forwarded
 * to ReportManager. User getters that read SceneAdSdk.getConfig() return null, 0 or false while it
 * is null. In debug mode, the version code can come from an override in DebugSettings.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.json.JSONObject;

public class ConfigBridge extends BaseBridge implements ConfigApi {

    @Override
    public void init(Application application) {
        super.init(application);
    }

    @Override
    public boolean isSdkReady() {
        return SceneAdSdk.isDebugEnabled();
    }

    @Override
    public String getDeviceId() {
        return SceneAdSdk.getDeviceId(SceneAdSdk.getApplication());
    }

    @Override
    public String getSessionId() {
        return SceneAdSdk.getChannelId();
    }

    @Override
    public String getAppName() {
        return SceneAdSdk.getAppId();
    }

    @Override
    public String getAppVersion() {
        return SceneAdSdk.getSdkVersion();
    }

    @Override
    public String getAppKey() {
        return SceneAdSdk.getCustomChannel();
    }

    @Override
    public boolean isDebug() {
        return SceneAdSdk.isDebugMode();
    }

    @Override
    public boolean isTestMode() {
        return SceneAdSdk.isStarting();
    }

    @Override
    public boolean isNetworkReady() {
        return NetworkMonitor.getInstance().isConnected();
    }

    @Override
    public int getSDKVersionCode() {
        return 30014;
    }

    @Override
    public String getSdkVersionName() {
        return "3.0.1.4";
    }

    @Override
    public String getServerUrl() {
        return SceneAdSdk.getEventBuilder().getServerUrl();
    }

    @Override
    public JSONObject getConfigJson() {
        return SceneAdSdk.buildSignatureParams();
    }

    @Override
    public boolean isUserNull() {
        return SceneAdSdk.getConfig() == null;
    }

    @Override
    public String getUserId() {
        EventBuilder eventBuilder = SceneAdSdk.getEventBuilder();
        return eventBuilder.getUserId();
    }

    @Override
    public String getAccountName() {
        // Like the other user getters below, this returns null (0 for getUserType, false for
        // isLoggedIn) until a config is set.
        return SceneAdSdk.getConfig() != null ? SceneAdSdk.getConfig().getAccountName() : null;
    }

    @Override
    public String getUserName() {
        return SceneAdSdk.getConfig() != null ? SceneAdSdk.getConfig().getUserName() : null;
    }

    @Override
    public String getUserToken() {
        return SceneAdSdk.getConfig() != null ? SceneAdSdk.getConfig().getUserToken() : null;
    }

    @Override
    public int getUserType() {
        return SceneAdSdk.getConfig() != null ? SceneAdSdk.getConfig().getDeviceGroupType() : 0;
    }

    @Override
    public boolean isLoggedIn() {
        return SceneAdSdk.getConfig() != null && SceneAdSdk.getConfig().isLoggedIn();
    }

    @Override
    public int getVersionCode() {
        Context ctx = SceneAdSdk.getApplication();
        // In debug mode, a positive override from DebugSettings wins: "200" returns 200. A null,
        // zero or negative override falls back to the installed package's version code.
        if (isDebug()) {
            String versionOverride = DebugSettings.getVersionOverride();
            if (versionOverride != null && Integer.parseInt(versionOverride) > 0) {
                return Integer.parseInt(versionOverride);
            }
        }
        return AppInfoUtil.getVersionCodeFromPackage(ctx, ctx.getPackageName());
    }

    @Override
    public int getPlatformCode() {
        return SceneAdSdk.getPolicyMode();
    }

    @Override
    public boolean isAdEnabled() {
        return SceneAdSdk.isPolicyEnabled();
    }

    @Override
    public void reportEvent(String eventName, JSONObject data) {
        ReportManager.reportEvent(eventName, data);
    }

    @Override
    public void reportDecryptError(JSONObject data) {
        // Builds an ErrorReport with a fixed decryption-failure message plus errorMessage and
        // errorSrc from data; optString gives an empty string when a key is missing.
        ErrorReport report = new ErrorReport();
        report.message = "接口AES解密失败";
        String errorMessage = data.optString("errorMessage");
        String errorSrc = data.optString("errorSrc");
        report.errorMessage = errorMessage;
        report.errorSrc = errorSrc;
        ReportManager.reportError(report);
    }

    @Override
    public boolean isWildEventEnabled() {
        // Enabled only when a cached server config exists and its wildEventSwitch equals 1. The
        // state is logged through DebugLog on every call.
        ServerConfig serverConfig = ConfigHolder.getServerConfig();
        if (serverConfig == null) {
            DebugLog.log(null, "服务器配置是否关闭埋点：未拿到全局配置，缓存为空，请检查接口是否正确");
        } else {
            DebugLog.log(null, "服务器配置是否[指定人群上报野马事件]：" + (serverConfig.wildEventSwitch == 1 ? "[开启]" : "[关闭]"));
        }
        return serverConfig != null && serverConfig.wildEventSwitch == 1;
    }

    @Override
    public List<String> getReportFilterList() {
        // Returns the server's list itself. It is null when no config is cached or when the config
        // has no list.
        ServerConfig serverConfig = ConfigHolder.getServerConfig();
        List<String> reportFilterList = null;
        if (serverConfig == null) {
            DebugLog.log(null, "服务器配置是否关闭埋点：未拿到全局配置，缓存为空，请检查接口是否正确");
        } else {
            reportFilterList = serverConfig.reportFilterList;
            DebugLog.log(null, "服务器配置过滤埋点事件上报列表：" + formatList(reportFilterList));
        }
        return reportFilterList;
    }

    /**
     * Writes a comma after every element, so [a, b] prints as "[a,b,]"; a null or empty list
     * prints "[]". It is only used for log text.
     */
    public final String formatList(List<?> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (list != null && list.size() > 0) {
            for (Object o : list) {
                builder.append(o).append(",");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public String getDeviceGroup() {
        return SceneAdSdk.getConfig() != null ? SceneAdSdk.getConfig().getDeviceGroup() : null;
    }

    @Override
    public void openUrl(Context context, String url) {
        Browser.openUrl(context, url);
    }

    @Override
    public String getChannelId() {
        EventBuilder eventBuilder = SceneAdSdk.getEventBuilder();
        return eventBuilder.getChannelId();
    }

    @Override
    public String getExtraInfo() {
        // Always returns an empty string.
        return "";
    }

    @Override
    public Class<? extends EventCallback> getActivityClass() {
        SceneConfig config = SceneAdSdk.getConfig();
        return config.getActivityClass();
    }
}
