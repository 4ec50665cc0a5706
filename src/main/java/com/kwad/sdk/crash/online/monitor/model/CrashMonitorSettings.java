/*
 * Holds four String lists, a list of AppMonitorInfo entries, three int limits or flags and a
 * double sampleRate; any list may be null.
 */
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.ResponseItem;
import java.util.List;

public class CrashMonitorSettings extends ResponseItem {
    public List<String> includeList, excludeList, filterList, tagList;
    public List<AppMonitorInfo> monitorInfoList;
    public int reportLimit, reportInterval, monitorFlag;
    public double sampleRate;
}
