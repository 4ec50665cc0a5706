/*
 * Starts the download of a hybrid package and reports its lifecycle. startDownload notifies the
 * listener, stamps the start time and reports the load stage. It then builds and starts a task
 * through the filedownloader package, using the package URL, the info object and its download
 * path. The anonymous callback routes outcomes back: c with status -3 becomes onCancel, and any
 * other c and every a become onFailed plus a failure report. The listener has no success callback.
 */
package com.kwad.sdk.core.webview.download;

import androidx.annotation.NonNull;

import com.kwad.framework.filedownloader.m;
import com.kwad.framework.filedownloader.r;
import com.kwad.sdk.common.CommonUtils;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.cache2.WebViewLoadReporter;
import com.kwad.sdk.hybrid.model.AdPackageInfo;

import unnamed.StringDecoder;

public final class PackageDownloader {

    /**
     * Callbacks used by startDownload; the instance must be non-null because onStart is called
     * before any download work.
     */
    public interface DownloadListener {
        void onCancel(AdPackageInfo info);

        void onFailed(AdPackageInfo info);

        void onStart(AdPackageInfo info);
    }

    /**
     * onStart fires synchronously before the task is built, so a listener sees onStart even if
     * building the task throws.
     */
    public static void startDownload(final AdPackageInfo adPackageInfo, @NonNull final DownloadListener listener) {
        KsLogger.d(StringDecoder.decode("", ""), new StringBuilder(StringDecoder.decode("", "")).append(adPackageInfo.packageUrl).toString());

        listener.onStart(adPackageInfo);
        adPackageInfo.setDownloadStartTime(System.currentTimeMillis());
        WebViewLoadReporter.reportHybridLoad(adPackageInfo, 1);
        r.al(CommonUtils.getContext());
        r.uv();
        r.aU(adPackageInfo.packageUrl)
                .e(adPackageInfo)
                .aR(adPackageInfo.downloadPath)
                .aW(true)
                .a(new m() {
                    @Override
                    public final void c(com.kwad.framework.filedownloader.a_2 task) {
                        super.c(task);

                        // Status -3 goes to onCancel with no failure report; every other status is
                        // reported, with the status number appended to the message.
                        if (task.tw() == -3) {
                            listener.onCancel(adPackageInfo);
                            return;
                        }
                        listener.onFailed(adPackageInfo);
                        WebViewLoadReporter.reportHybridLoadFail(adPackageInfo, 0, 1, new StringBuilder(StringDecoder.decode("", "")).append(task.tw()).toString());
                    }

                    @Override
                    public final void a(com.kwad.framework.filedownloader.a_2 task, Throwable th) {
                        super.a(task, th);
                        WebViewLoadReporter.reportHybridLoadFail(adPackageInfo, 0, 1, th.getMessage());
                        // Unlike c, this path passes the task's tag cast to AdPackageInfo rather
                        // than the captured adPackageInfo, and it sends the failure report before
                        // notifying the listener.
                        listener.onFailed((AdPackageInfo) task.getTag());
                    }

                }).start();
    }
}
