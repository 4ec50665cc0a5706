/*
 * Downloads a URL through an AdHttpProxy that is chosen once and cached in a static field. It uses
 * the factory's proxy when ConfigService reports the proxy as enabled, and a DefaultHttpProxy
 * otherwise. downloadUrl logs the request, delegates to downloadUrlToStream, and turns any
 * exception into false with its message stored in DownloadResult.
 */
package com.kwad.sdk.core.network.http;

import android.util.Log;

import com.kwad.framework.config.FrameworkConfig;
import com.kwad.sdk.AdHttpProxyFactory;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.network.proxy.DefaultHttpProxy;
import com.kwad.sdk.core.network.proxy.SdkHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpProxy;
import com.kwad.sdk.export.proxy.AdHttpResponseListener;
import com.kwad.sdk.service.ServiceProvider;
import com.kwad.sdk.service.module.ConfigService;

import java.io.OutputStream;

import unnamed.StringDecoder;

public final class ProxyDownloader {
    private static AdHttpProxy httpProxy;

    /**
     * Returns false when no ConfigService is registered.
     */
    private static boolean shouldUseProxy() {
        ConfigService configService = ServiceProvider.get(ConfigService.class);
        return configService != null && configService.isProxyEnabled();
    }

    public static boolean downloadUrl(String url, OutputStream outputStream, DownloadResult downloadResult, long maxDownloadSize, AdHttpResponseListener responseListener) {
        boolean useProxy = shouldUseProxy();
        // The proxy is chosen only on the first call; later changes to the config flag do not
        // switch it.
        AdHttpProxy proxy = httpProxy;
        if (proxy == null) {
            KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + useProxy);
            proxy = useProxy ? AdHttpProxyFactory.getHttpProxy() : new DefaultHttpProxy();
            httpProxy = proxy;
        }
        if (FrameworkConfig.debugEnabled) {
            if (proxy instanceof SdkHttpProxy) {
                KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            } else {
                KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }
        }
        try {
            KsLogger.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + maxDownloadSize + StringDecoder.decode("", "") + url);
            proxy.downloadUrlToStream(url, outputStream, maxDownloadSize, responseListener);
            return true;
        } catch (Exception e) {
            KsLogger.d(StringDecoder.decode("", ""), Log.getStackTraceString(e));
            // downloadResult is written only on failure, so it must be non-null whenever the
            // download can throw.
            downloadResult.msg = e.getMessage();
            return false;
        }
    }

    public static final class DownloadResult {
        public String msg;
    }
}
