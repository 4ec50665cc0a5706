/*
 * Nests two JSON-mapped records: ClientTextInfo with one text string, and DownloadProgressInfo
 * with a double progress, an integer status and a long byte total.
 */
package com.kwad.components.core.webview.jshandler;

import com.kwad.sdk.core.response.base.ResponseItem;

public class DownloadProgressHandler {
    public static class ClientTextInfo extends ResponseItem {
        public String text;
    }

    public static class DownloadProgressInfo extends ResponseItem {
        public double progress;
        public int status;
        public long totalBytes;
    }
}
