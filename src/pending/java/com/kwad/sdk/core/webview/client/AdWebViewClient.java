/*
 * A WebView client for ad pages that adds per-page configuration, URL routing and load-state
 * reporting on top of HybridWebViewClient's cached-resource interception. A ClientConfig builder
 * holds the context, ad template, listeners and flags. setClientConfig stores it and copies its
 * hybrid-load flag into the parent, so it belongs before loading starts. Page start, finish and
 * errors are recorded with WebViewLoadReporter under the inherited mUniqueId and passed on to the
 * PageLoadListener when one is set. shouldOverrideUrlLoading blocks navigation when there is no
 * config or the timeout window has passed, and otherwise lets handleSpecialUrl consume the URL or
 * hand it back to the default handling.
 */
package com.kwad.sdk.core.webview.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.AdReportHelper;
import com.kwad.sdk.core.report.ReportContext;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwad.sdk.core.webview.cache2.WebViewLoadReporter;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.handler.AdClickHandler;

import unnamed.StringDecoder;

public class AdWebViewClient extends HybridWebViewClient {
    /**
     * Null until setClientConfig is called; each callback below tests it before using it.
     */
    private ClientConfig clientConfig;

    /**
     * Builder whose setters return this so calls can be chained; setStartTimeMillis is the one
     * setter that returns nothing.
     */
    public static final class ClientConfig {
        private AdTemplate mAdTemplate;
        private final Context mContext;
        private KsAdWebView.PageLoadListener pageLoadListener;
        private ReportContext.ClientParams clientParams;
        private KsAdWebView.WebViewListener webViewListener;
        private KsAdWebView.ClickHandlerListener clickHandlerListener;
        private boolean forceReport;
        private boolean loadingEnabled = true;
        private boolean serviceClickEnabled = true;
        private boolean hybridLoadEnabled = true;
        /**
         * With timeout checking off by default, isWithinTimeout always returns true and navigation
         * is never blocked by time.
         */
        private boolean timeoutEnabled = false;
        /**
         * Length of the navigation window in milliseconds, counted from startTimeMillis.
         */
        private long timeoutMillis = 600;
        /**
         * Zero means no start time was set; isWithinTimeout treats any value of zero or below as
         * outside the window.
         */
        private long startTimeMillis = 0;

        public ClientConfig(Context context) {
            this.mContext = context;
        }

        private boolean isTimeoutEnabled() {
            return this.timeoutEnabled;
        }

        public final ClientConfig enableForceReport(boolean z) {
            this.forceReport = z;
            return this;
        }

        public final ClientConfig enableTimeout(boolean z) {
            this.timeoutEnabled = z;
            return this;
        }

        public final AdTemplate getAdTemplate() {
            return this.mAdTemplate;
        }

        public final KsAdWebView.ClickHandlerListener getClickHandlerListener() {
            return this.clickHandlerListener;
        }

        public final ReportContext.ClientParams getClientParams() {
            return this.clientParams;
        }

        public final Context getContext() {
            return this.mContext;
        }

        public final KsAdWebView.PageLoadListener getPageLoadListener() {
            return this.pageLoadListener;
        }

        public final KsAdWebView.WebViewListener getWebViewListener() {
            return this.webViewListener;
        }

        public final boolean isForceReport() {
            return this.forceReport;
        }

        public final boolean isHybridLoadEnabled() {
            return this.hybridLoadEnabled;
        }

        public final boolean isLoadingEnabled() {
            return this.loadingEnabled;
        }

        public final boolean isServiceClickEnabled() {
            return this.serviceClickEnabled;
        }

        /**
         * With timeout enabled and start 1000: now 1500 gives 500 ≤ 600, true; now 1700 gives 700,
         * false; a start of 0 gives false at once, so enabling the timeout without setting a start
         * blocks every navigation.
         */
        public final boolean isWithinTimeout() {
            if (isTimeoutEnabled()) {
                long currentTimeMillis = System.currentTimeMillis();
                long j = this.startTimeMillis;
                return j > 0 && currentTimeMillis - j <= this.timeoutMillis;
            }
            return true;
        }

        public final void setStartTimeMillis(long j) {
            this.startTimeMillis = j;
        }

        public final ClientConfig setAdTemplate(AdTemplate adTemplate) {
            this.mAdTemplate = adTemplate;
            return this;
        }

        public final ClientConfig setClickHandlerListener(KsAdWebView.ClickHandlerListener listener) {
            this.clickHandlerListener = listener;
            return this;
        }

        public final ClientConfig setClientParams(ReportContext.ClientParams clientParams) {
            this.clientParams = clientParams;
            return this;
        }

        public final ClientConfig setLoadingEnabled(boolean z) {
            this.loadingEnabled = z;
            return this;
        }

        public final ClientConfig setPageLoadListener(KsAdWebView.PageLoadListener listener) {
            this.pageLoadListener = listener;
            return this;
        }

        public final ClientConfig setServiceClickEnabled(boolean z) {
            this.serviceClickEnabled = z;
            return this;
        }

        public final ClientConfig setWebViewListener(KsAdWebView.WebViewListener listener) {
            this.webViewListener = listener;
            return this;
        }
    }

    // Returns true when the URL has been handled here and must not be loaded by the WebView.
    private boolean handleSpecialUrl(String str) {
        try {
            // Prefixes are tested in order; a URL matching either of the first two returns false
            // and is left for the WebView to load.
            if (!str.startsWith(StringDecoder.decode("", ""))) {
                if (!str.startsWith(StringDecoder.decode("", ""))) {
                    // Matching the third or fourth prefix builds an Intent carrying the URL as
                    // data and starts it from the config's context; true is returned even without
                    // a config, so the WebView never loads these URLs.
                    if (!str.startsWith(StringDecoder.decode("", "")) && !str.startsWith(StringDecoder.decode("", ""))) {
                        ClientConfig clientConfig = this.clientConfig;
                        // Any other URL goes to the AdClickHandler service only when service
                        // clicks are enabled; otherwise false lets the WebView load it.
                        if (clientConfig != null && clientConfig.isServiceClickEnabled()) {
                            int result = ServiceProvider.get(AdClickHandler.class).handleUrl(this.clientConfig.getContext(), str);
                            // Only result 1 counts as success; any other result fires onFailed,
                            // and a failure report is sent only for -1, so a result of 0 fires
                            // onFailed but reports nothing. Either way the URL is consumed.
                            if (result == 1) {
                                if (this.clientConfig.getClickHandlerListener() != null) {
                                    this.clientConfig.getClickHandlerListener().onSuccess();
                                }
                                AdReportHelper.reportHandleSuccess(this.clientConfig.getAdTemplate(), "", 2, null);
                            } else {
                                if (this.clientConfig.getClickHandlerListener() != null) {
                                    this.clientConfig.getClickHandlerListener().onFailed();
                                }
                                if (result == -1) {
                                    AdReportHelper.reportHandleFailed(this.clientConfig.getAdTemplate(), "", 2, null);
                                }
                            }
                            return true;
                        }
                        return false;
                    }
                    Intent intent = new Intent(StringDecoder.decode("", ""), Uri.parse(str));
                    ClientConfig clientConfig2 = this.clientConfig;
                    if (clientConfig2 != null) {
                        clientConfig2.getContext().startActivity(intent);
                    }
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
            return false;
        }
    }

    public final ClientConfig getClientConfig() {
        return this.clientConfig;
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The state is recorded before the config check, so reporting happens even when no config
        // or listener is set.
        WebViewLoadReporter.recordState(this.mUniqueId, StringDecoder.decode("", ""));
        if (this.clientConfig == null || this.clientConfig.getPageLoadListener() == null) {
            return;
        }
        this.clientConfig.getPageLoadListener().onPageFinished();
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
        WebViewLoadReporter.recordState(this.mUniqueId, StringDecoder.decode("", ""));
        if (this.clientConfig == null || this.clientConfig.getPageLoadListener() == null) {
            return;
        }
        this.clientConfig.getPageLoadListener().onPageStart();
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        super.onReceivedError(webView, i, str, str2);
        KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + i);
        if (this.clientConfig != null && this.clientConfig.getPageLoadListener() != null) {
            this.clientConfig.getPageLoadListener().onReceivedHttpError(i, str, str2);
        }
        // failingUrl and description are passed to the reporter in that order, whether or not a
        // listener was notified.
        WebViewLoadReporter.recordError(str2, str);
    }

    @Override // android.webkit.WebViewClient
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // On API 26 and above a crashed renderer is reported as handled by returning true, which
        // keeps the system from killing the app process; other cases fall back to the default.
        if (Build.VERSION.SDK_INT >= 26 && renderProcessGoneDetail != null && renderProcessGoneDetail.didCrash()) {
            return true;
        }
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    public final void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
        // The config must be non-null or this throws NullPointerException; its hybrid-load flag is
        // copied once here.
        setNeedHybridLoad(clientConfig.isHybridLoadEnabled());
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        KsLogger.w(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str);
        WebViewLoadReporter.recordState(this.mUniqueId, StringDecoder.decode("", ""));
        // Checks short-circuit in order: no config, expired timeout or a URL consumed by
        // handleSpecialUrl all return true, which cancels the load; only when all three pass does
        // the default handling run.
        if (this.clientConfig == null || !this.clientConfig.isWithinTimeout() || handleSpecialUrl(str)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }

    /**
     * Sets the inherited id used as the reporting key here and as part of the cache lookup in the
     * parent.
     */
    public final void setUniqueId(String str) {
        this.mUniqueId = str;
    }
}
