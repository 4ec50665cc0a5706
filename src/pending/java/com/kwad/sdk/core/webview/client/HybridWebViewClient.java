/*
 * Answers WebView resource requests from WebResourceCache when both this client's needHybridLoad
 * flag and the global web-cache setting are on. On a cache miss, or when either switch is off, it
 * falls back to the default WebViewClient behaviour, which lets the WebView fetch the resource
 * itself. The URL-string and WebResourceRequest overloads perform the same lookup, keyed by the
 * URL and mUniqueId.
 */
package com.kwad.sdk.core.webview.client;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwad.sdk.core.config.ConfigHelper;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.cache.WebResourceCache;

import unnamed.StringDecoder;

public class HybridWebViewClient extends WebViewClient {
    /**
     * True by default, so interception is active until a subclass or caller turns it off.
     */
    private boolean needHybridLoad = true;
    /**
     * Empty until set; it is passed with every cache lookup, so an unset id still reaches the
     * cache.
     */
    public String mUniqueId = "";

    public final void setNeedHybridLoad(boolean z) {
        this.needHybridLoad = z;
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        if (this.needHybridLoad && ConfigHelper.isWebCacheEnabled()) {
            KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + str);
            WebResourceResponse response = WebResourceCache.getInstance().getResponse(str, this.mUniqueId);
            // A null response means a miss, so the default handler decides, which by default loads
            // the resource normally.
            return response == null ? super.shouldInterceptRequest(webView, str) : response;
        }
        return super.shouldInterceptRequest(webView, str);
    }

    @Override // android.webkit.WebViewClient
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.needHybridLoad && ConfigHelper.isWebCacheEnabled()) {
            // The request object is reduced to its URL string so this overload makes the same
            // cache call as the string-based one.
            String uri = webResourceRequest.getUrl().toString();
            KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + uri);
            WebResourceResponse response = WebResourceCache.getInstance().getResponse(uri, this.mUniqueId);
            return response == null ? super.shouldInterceptRequest(webView, webResourceRequest) : response;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }
}
