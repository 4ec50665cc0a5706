/*
 * Collects device and app details as strings, and screen, network and device traits as integers,
 * in one JSON-mapped record; yes/no traits such as isRooted are ints, not booleans.
 */
package com.kwad.components.core.webview.jshandler.appinfo;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AppInfoParams extends ResponseItem {
    public String osVersion, androidId, appVersion, appName, appId, manufacturer, brand, model, osName, ipAddress, locale, carrier;
    public int osType, screenWidth, screenHeight, networkType, language, isRooted, isEmulator, isDarkMode, isTablet;
}
