/*
 * Serves as a holder for DeviceInfo2, a flat record of SDK, app, device, network and screen
 * values.
 */
package com.kwad.sdk.core.webview.handlers;

import com.kwad.sdk.core.response.base.ResponseItem;

public class DeviceInfoHandler {
    /**
     * Unset fields stay null, zero or false, so a reader cannot tell an unset field from one that
     * was set to that default.
     */
    public static class DeviceInfo2 extends ResponseItem {
        public String sdkType, userId, apiVersion, appVersion, appName, appId, uuid, ipAddress, extraInfo, networkType, brand, model, manufacturer, osVersion, language, locale, deviceId, imei, oaid, serialNumber, macAddress, sessionToken;
        public int sdkVersionCode, apiVersionCode, platform, osType, sdkLevel, screenWidth, screenHeight, statusBarHeight, toolbarHeight;
        public boolean isExternal;
    }
}
