/*
 * Holds app and device identity Strings; CrashMonitorSettings keeps a list of these.
 */
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class AppMonitorInfo extends ResponseItem {
    public String appId, appName, sdkVersion, packageName, deviceId, osVersion, channel;
}
