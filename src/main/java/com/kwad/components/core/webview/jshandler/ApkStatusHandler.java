/*
 * Nests two JSON-mapped records: AppInfo with a URL and package name, and DownloadStatus with
 * integer status and progress.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class ApkStatusHandler {
    public static class AppInfo extends ResponseItem {
        public String url, packageName;
    }

    public static class DownloadStatus extends ResponseItem {
        public int status, progress;
    }
}
