/*
 * Wraps one CrashMonitorSettings, which is null until assigned.
 */
package com.kwad.sdk.crash.online.monitor.model;

import com.kwad.sdk.core.response.base.ResponseItem;

public class CrashMonitorInfo extends ResponseItem {
    public CrashMonitorSettings settings;
}
