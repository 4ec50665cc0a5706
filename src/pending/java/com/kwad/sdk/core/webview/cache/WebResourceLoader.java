/*
 * Serves WebView resource requests from a locally unpacked hybrid package rather than from the
 * network. loadResponse asks loadFromDisk for a ResourceInfo. loadFromDisk first checks an
 * in-memory cache keyed by the package's saved host plus the request path. On a miss it reads the
 * package's JSON manifest, caches one entry per manifest key and remembers the host for the
 * package. loadResponse then checks the file path and MIME type and wraps an opened file stream in
 * a WebResourceResponse; every failure returns null and leaves a reason in the caller's
 * LoadFailInfo.
 */
package com.kwad.sdk.core.webview.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.cache.model.ResourceInfo;
import com.kwad.sdk.core.webview.cache2.CacheFileHelper;
import com.kwad.sdk.core.webview.cache2.UrlWhiteList;
import com.kwad.sdk.core.webview.cache2.WebViewLoadReporter.LoadFailInfo;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.crash.utils.StreamUtils;
import com.kwad.sdk.hybrid.model.AdPackageInfo;
import com.kwad.sdk.utils.FileUtils2;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebResourceLoader {
    /**
     * Manifest entries from all packages, keyed by the decimal string of the manifest key's
     * hashCode; a lookup hits only when the host-plus-path string it hashes equals that manifest
     * key.
     */
    private static final Map<String, ResourceInfo> resourceCache = new ConcurrentHashMap<>();
    /**
     * Maps a package id to the host parsed from its manifest; once this is set, later loads for
     * that package try resourceCache before reading the manifest again.
     */
    private static final Map<String, String> pathHosts = new ConcurrentHashMap<>();

    /**
     * The checks run in a fixed order: no entry, empty file path, MIME type not whitelisted,
     * stream not openable. Each null return writes loadFailInfo.msg, and silent only suppresses
     * the debug log.
     */
    @Nullable
    public static WebResourceResponse loadResponse(Context context, String url, AdPackageInfo adPackageInfo, LoadFailInfo loadFailInfo, boolean silent) {
        ResourceInfo resourceInfo;
        // IO and JSON exceptions from the manifest become a failure message carrying the stack
        // trace, so they never reach the WebView callback.
        try {
            resourceInfo = loadFromDisk(context, adPackageInfo, url, loadFailInfo);
        } catch (Exception e) {
            KsLogger.printStackTraceOnly(e);
            loadFailInfo.msg = new StringBuilder(StringDecoder.decode("", "")).append(Log.getStackTraceString(e)).toString();
            resourceInfo = null;
        }
        if (resourceInfo == null) {
            logMessage(silent, loadFailInfo.msg);
            // loadFromDisk can return null without a message, for example when the url's path
            // matches no manifest key, so a default message is filled in after logging.
            if (TextUtils.isEmpty(loadFailInfo.msg)) {
                loadFailInfo.msg = StringDecoder.decode("", "");
            }
            return null;
        } else if (TextUtils.isEmpty(resourceInfo.filePath)) {
            logMessage(silent, new StringBuilder(StringDecoder.decode("", "")).append(url).append(StringDecoder.decode("", "")).toString());
            loadFailInfo.msg = StringDecoder.decode("", "");
            return null;
        } else if (!UrlWhiteList.isWhiteListed(resourceInfo.mimeType)) {
            logMessage(silent, new StringBuilder(StringDecoder.decode("", "")).append(resourceInfo.mimeType).append(StringDecoder.decode("", "")).toString());
            loadFailInfo.msg = new StringBuilder(StringDecoder.decode("", "")).append(resourceInfo.mimeType).append(StringDecoder.decode("", "")).toString();
            return null;
        } else {
            // On success this stream is not closed here; it becomes the response body.
            BufferedInputStream inputStream = FileUtils2.openInputStream(resourceInfo.filePath);
            if (inputStream != null) {
                return buildResponse(inputStream, resourceInfo);
            }
            logMessage(silent, new StringBuilder(StringDecoder.decode("", "")).append(url).append(StringDecoder.decode("", "")).toString());
            loadFailInfo.msg = new StringBuilder(StringDecoder.decode("", "")).append(resourceInfo.filePath).toString();
            return null;
        }
    }

    /**
     * Empty values are ignored, so a manifest with no kept entry stores no host for the package.
     */
    private static void savePathMapping(String packageId, String host) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(packageId)) {
            pathHosts.put(packageId, host);
        }
    }

    /**
     * Status and header values come from the manifest entry. The encoding argument is empty, and
     * the MIME type serves both as the response type and as one header value.
     */
    private static WebResourceResponse buildResponse(InputStream inputStream, ResourceInfo resourceInfo) {
        String mimeType = resourceInfo.mimeType;
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decode("", ""), resourceInfo.headers.primaryHeader);
        hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        hashMap.put(StringDecoder.decode("", ""), resourceInfo.headers.secondaryHeader);
        hashMap.put(StringDecoder.decode("", ""), mimeType);
        hashMap.put(StringDecoder.decode("", ""), resourceInfo.headers.tertiaryHeader);
        hashMap.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        return new WebResourceResponse(resourceInfo.mimeType, "", resourceInfo.status, StringDecoder.decode("", ""), hashMap, inputStream);
    }

    private static ResourceInfo loadFromDisk(Context context, AdPackageInfo adPackageInfo, String url, LoadFailInfo loadFailInfo) throws IOException, JSONException {
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            // This stays null until a manifest for this package has been parsed in this process.
            String pathHost = getPathHost(adPackageInfo.packageId);
            if (!TextUtils.isEmpty(pathHost)) {
                ResourceInfo cachedResource = getCachedResource(buildCacheKey(pathHost, url));
                if (cachedResource != null) {
                    IoUtils.closeQuietly((Closeable) null);
                    IoUtils.closeQuietly((Closeable) null);
                    return cachedResource;
                }
            }
            String cachePath = CacheFileHelper.getNestedCachePath(context, adPackageInfo.cacheDirName);
            if (cachePath == null) {
                loadFailInfo.msg = StringDecoder.decode("", "");
                IoUtils.closeQuietly((Closeable) null);
                IoUtils.closeQuietly((Closeable) null);
                return null;
            }
            File file = new File(cachePath);
            if (file.exists()) {
                inputStream = new FileInputStream(file);
                inputStreamReader = new InputStreamReader(inputStream);
                // The whole manifest is read into memory as one string before parsing.
                String content = StreamUtils.readFully(inputStreamReader);
                if (TextUtils.isEmpty(content)) {
                    loadFailInfo.msg = StringDecoder.decode("", "");
                    IoUtils.closeQuietly(inputStream);
                    IoUtils.closeQuietly(inputStreamReader);
                    return null;
                }
                JSONObject jSONObject = new JSONObject(content);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    // Each manifest key names a file inside the package directory
                    String key = keys.next();
                    JSONObject entryJson = jSONObject.getJSONObject(key);
                    ResourceInfo resourceInfo = new ResourceInfo();
                    resourceInfo.parseJson(entryJson);
                    String baseDir = String.valueOf(CacheFileHelper.getSubDirPath(context, adPackageInfo.cacheDirName));
                    String filePath = baseDir + StringDecoder.decode("", "") + key;
                    // Entries whose key would resolve outside the package directory are skipped
                    // and never cached.
                    if (!isInsideDir(baseDir, filePath)) {
                        continue;
                    }
                    // The host comes from parsing the key behind a fixed prefix. pathHost is
                    // overwritten on each kept entry, so the host saved for the package is the one
                    // from the last kept entry.
                    pathHost = Uri.parse(new StringBuilder(StringDecoder.decode("", "")).append(key).toString()).getHost();
                    resourceInfo.host = pathHost;
                    resourceInfo.filePath = filePath;
                    // With no MIME type in the manifest, one is guessed from the file name's
                    // extension, and the guess may be null.
                    if (TextUtils.isEmpty(resourceInfo.mimeType)) {
                        resourceInfo.mimeType = URLConnection.getFileNameMap().getContentTypeFor(resourceInfo.filePath);
                    }
                    cacheResource(key, resourceInfo);
                }
                savePathMapping(adPackageInfo.packageId, pathHost);
                // The lookup uses the host that was just parsed, so it returns null unless some
                // manifest key equals that host plus the url path.
                ResourceInfo result = getCachedResource(buildCacheKey(pathHost, url));
                IoUtils.closeQuietly(inputStream);
                IoUtils.closeQuietly(inputStreamReader);
                return result;
            }
            loadFailInfo.msg = new StringBuilder(StringDecoder.decode("", "")).append(cachePath).toString();
            IoUtils.closeQuietly((Closeable) null);
            IoUtils.closeQuietly((Closeable) null);
            return null;
        } catch (Throwable th) {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(inputStreamReader);
            throw th;
        }
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links before the comparison. A separator is
     * appended to the base before the prefix test: with base "/data/pkg", "/data/pkg/a" passes but
     * "/data/pkg2/a" fails. An IOException during canonicalization counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void cacheResource(String key, ResourceInfo resourceInfo) {
        resourceCache.put(String.valueOf(key.hashCode()), resourceInfo);
    }

    private static String buildCacheKey(String host, String url) {
        return host + Uri.parse(url).getPath();
    }

    private static void logMessage(boolean silent, String message) {
        if (!silent) {
            KsLogger.d(StringDecoder.decode("", ""), message);
        }
    }

    /**
     * The key must be hashed exactly as cacheResource hashes it, or lookups miss.
     */
    private static ResourceInfo getCachedResource(String key) {
        return resourceCache.get(String.valueOf(key.hashCode()));
    }

    private static String getPathHost(String packageId) {
        return pathHosts.get(packageId);
    }
}
