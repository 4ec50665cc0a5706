/*
 * Nests two JSON-mapped records with no behaviour of their own. AppInfo gathers an app's
 * descriptive strings, an integer type, version code and size, three flags and a long updateTime.
 * PriceInfo pairs a double price with an integer status.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AppInfoHandler {
    public static class AppInfo extends ResponseItem {
        public int type, versionCode, appSize;
        public String appName, packageName, version, md5, url, appLink, icon, desc, appId, marketUri, developer, privacyUrl, permissionUrl;
        public boolean deepLinkDisabled, landscapeSupported, fromLive;
        public long updateTime;
    }

    public static class PriceInfo extends ResponseItem {
        public double price;
        public int status;
    }
}
