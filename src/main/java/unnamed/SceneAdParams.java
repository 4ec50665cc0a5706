/*
 * Holds start-up settings for ads, filled through a builder and read through getters. The builder
 * writes straight into one params object, and build returns that same object. Calling build twice
 * therefore yields one shared instance, and later builder calls still change it. Only the debug
 * flag, ids, channel, policy value, device-id flags and splash flag can be set; the other getters
 * return fixed values.
 */
package unnamed;

import com.yao.guang.base.log.LogConfigE;

public class SceneAdParams {
    private boolean debug;
    private String channelCode = "";
    private String productId = "";
    private String appId = "";
    /**
     * Starts at the default mode, so isDefaultMode stays true until the builder sets another
     * policy value.
     */
    private int policyValue = SceneAdSdk.MODE_DEFAULT;
    private boolean needInitOaid;
    private boolean needRequestImei;
    private boolean splashEnabled;
    private final LocalCache appDir = new LocalCache();

    public static Builder builder() {
        return new Builder();
    }

    public boolean isDebug() { return debug; }
    public String getChannelCode() { return channelCode; }
    /**
     * The only setter outside the builder; it lets the channel change after the params are built.
     */
    public void setChannel(String channel) { channelCode = channel; }
    public String getProductId() { return productId; }
    public String getAppId() { return appId; }
    public int getPolicyValue() { return policyValue; }
    public boolean isDefaultMode() { return policyValue == SceneAdSdk.MODE_DEFAULT; }
    /**
     * Returns the raw policy value as an int.
     */
    public int getClearModeName() { return policyValue; }
    public boolean isNeedInitOaid() { return needInitOaid; }
    public boolean isNeedRequestImei() { return needRequestImei; }
    public boolean isSplashEnabled() { return splashEnabled; }
    public LogConfigE[] getLogConfigs() { return null; }
    public Object getDeviceConfig() { return null; }
    public int getTimeout() { return -1; }
    public String getCsjGameAppId() { return ""; }
    public String getSdkToken() { return ""; }
    public String getExtraParam() { return ""; }
    /**
     * The same cache object, created with these params, is returned on every call.
     */
    public LocalCache getAppDir() { return appDir; }

    public static class Builder {
        private final SceneAdParams params = new SceneAdParams();

        public Builder isDebug(boolean debug) { params.debug = debug; return this; }
        public Builder channel(String channel) { params.channelCode = channel; return this; }
        public Builder prdid(String productId) { params.productId = productId; return this; }
        public Builder appId(String appId) { params.appId = appId; return this; }
        public Builder policyValue(int value) { params.policyValue = value; return this; }
        public Builder needInitOaid(boolean need) { params.needInitOaid = need; return this; }
        public Builder needRequestIMEI(boolean need) { params.needRequestImei = need; return this; }
        public Builder splashEnabled(boolean enabled) { params.splashEnabled = enabled; return this; }
        public SceneAdParams build() { return params; }
    }
}
