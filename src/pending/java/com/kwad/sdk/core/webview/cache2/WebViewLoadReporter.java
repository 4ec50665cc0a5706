/*
 * Collects per-key timestamps and log values as JSON in a static map and reports load outcomes of
 * hybrid packages and web pages through a log reporter. The put and record methods add entries to
 * the JSON object for a key, made on demand by getOrCreateLoadInfo. recordLoadInfo merges data
 * sent with one event and, when a template name is given, reports success or failure.
 * reportWebViewLoad turns a stored start time into an interval, sends the whole object, and
 * removes the key. The map and firstLoad are shared static state with no synchronization.
 */
package com.kwad.sdk.core.webview.cache2;

import android.text.TextUtils;

import com.kwad.sdk.commercial.KCLogReporter;
import com.kwad.sdk.commercial.model.HybridLoadMsg;
import com.kwad.sdk.commercial.model.WebViewLoadMsg;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.webview.cache.WebResourceCache;
import com.kwad.sdk.hybrid.data.AdPackageInfo;
import com.kwad.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewLoadReporter {
    /**
     * Keys are URLs, page types or identifiers depending on the caller; an entry leaves the map
     * only through clearLoadInfo.
     */
    public static final Map<String, JSONObject> loadInfoMap = new HashMap<>();
    /**
     * Cleared by the first recordPageLoad, so that call records order 1 and every later call
     * records 2.
     */
    public static boolean firstLoad = true;

    public static void reportHybridLoad(AdPackageInfo pkgInfo, int loadState) {
        final long loadTime = System.currentTimeMillis() - pkgInfo.getLoadStartTime();
        KCLogReporter.report(StringDecoder.decode("", ""),
                new HybridLoadMsg().setSceneId(pkgInfo.sceneId)
                        .setH5Version(pkgInfo.version)
                        .setLoadType(pkgInfo.loadType)
                        .setState(loadState)
                        .setPackageUrl(pkgInfo.packageUrl)
                        .setInterval(String.valueOf(loadTime)));
    }

    /**
     * Keeps only the text after the last separator, e.g. "a<sep>b<sep>c" becomes "c", then stores
     * the current time under a key combining a prefix, key, an infix and that value.
     */
    public static void putIntervalValue(String url, String key, String value) {
        if (value.contains(StringDecoder.decode("", ""))) {
            value = value.substring(value.lastIndexOf(StringDecoder.decode("", "")) + 1);
        }

        JSONObject info = getOrCreateLoadInfo(url);
        JsonUtils.putValue(info, StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + value,
                System.currentTimeMillis());
    }

    /**
     * Same steps as putIntervalValue, with its own decoded key parts.
     */
    public static void putLogValue(String url, String key, String value) {
        if (value.contains(StringDecoder.decode("", ""))) {
            value = value.substring(value.lastIndexOf(StringDecoder.decode("", "")) + 1);
        }

        JSONObject info = getOrCreateLoadInfo(url);
        JsonUtils.putValue(info, StringDecoder.decode("", "") + key + StringDecoder.decode("", "") + value,
                System.currentTimeMillis());
    }

    private static JSONObject getOrCreateLoadInfo(String key) {
        JSONObject info = loadInfoMap.get(key);
        if (info == null) {
            info = new JSONObject();
            loadInfoMap.put(key, info);
        }
        return info;
    }

    /**
     * A non-positive start time gives -1; otherwise, e.g., a start of 1000 and a current time of
     * 1450 give 450 ms, stored with the current time and the load order.
     */
    public static void recordPageLoad(String pageUrl) {
        JSONObject info = getOrCreateLoadInfo(pageUrl);
        long loadTime;
        long cost = WebResourceCache.getInstance().getStartTime();
        loadTime = cost <= 0 ? -1 : System.currentTimeMillis() - cost;

        JsonUtils.putValue(info, StringDecoder.decode("", ""), System.currentTimeMillis());
        JsonUtils.putValue(info, StringDecoder.decode("", ""), loadTime);
        JsonUtils.putValue(info, StringDecoder.decode("", ""), firstLoad ? 1 : 2);
        firstLoad = false;
    }

    /**
     * State is fixed at 0, and failState and msg describe the failure.
     */
    public static void reportHybridLoadFail(AdPackageInfo info, int state, int failState, String msg) {
        final long loadTime = System.currentTimeMillis() - info.getLoadStartTime();
        KCLogReporter.report(StringDecoder.decode("", ""),
                new HybridLoadMsg().setSceneId(info.sceneId)
                        .setH5Version(info.version)
                        .setLoadType(info.loadType)
                        .setState(0)
                        .setPackageUrl(info.packageUrl)
                        .setFailState(failState)
                        .setInterval(String.valueOf(loadTime))
                        .setFailReason(msg));
    }

    public static void reportLoadMsg(String url, String sceneId, int status, String failMsg, long loadTime) {
        String defaultType = StringDecoder.decode("", "");
        String type = status == 2 ? StringDecoder.decode("", "") : defaultType;
        // Values outside 0 to 60000 ms become -1, e.g. 75000 is sent as -1; status 2 selects the
        // second report type.
        if (loadTime > 60000 || loadTime < 0) {
            loadTime = -1;
        }
        KCLogReporter.reportDirectly(type, new HybridLoadMsg().setSceneId(sceneId)
                .setUrl(url)
                .setState(status)
                .setInterval(String.valueOf(loadTime))
                .setFailReason(failMsg));
    }

    /**
     * The event timestamp is always stored; only the one fixed event with non-empty data goes
     * further, and the early return leaves the entry in the map for later events.
     */
    public static void recordLoadInfo(String templateName, String pageType, String eventName, String jsonData) {
        JSONObject info = getOrCreateLoadInfo(pageType);
        JsonUtils.putValue(info, StringDecoder.decode("", "") + eventName, System.currentTimeMillis());

        if (!eventName.equals(StringDecoder.decode("", "")) || TextUtils.isEmpty(jsonData)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonData);
            int result = json.optInt(StringDecoder.decode("", ""));
            String msg = json.optString(StringDecoder.decode("", ""), "");
            String data = json.optString(StringDecoder.decode("", ""), "");
            // Keys from the nested data object overwrite same-named keys already collected for
            // pageType.
            if (!TextUtils.isEmpty(data)) {
                JSONObject extraInfo = new JSONObject(data);
                Iterator<String> iterator = extraInfo.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    info.put(key, extraInfo.opt(key));
                }
            }
            if (!TextUtils.isEmpty(templateName)) {
                if (result == 1) {
                    // Success is reported under pageType, so the collected entry is sent along
                    // with it.
                    reportLoadSuccess(templateName, pageType);
                } else {
                    // reportLoadFailure looks up the key "" rather than pageType, so the data
                    // gathered for pageType is not sent with a failure.
                    reportLoadFailure(templateName, msg);
                }
            }
        } catch (Exception e) {
            KsLogger.printStackTrace(e);
        } finally {
            // Runs after any parse error too, so the entry for pageType is always dropped once
            // this event is handled.
            clearLoadInfo(pageType);
        }
    }

    /**
     * Interval codes: -3 for no entry, -2 for a missing or non-positive start, -1 outside 0 to
     * 100000 ms; otherwise, e.g., a start of 2000 and now 2600 give 600.
     */
    private static void reportWebViewLoad(String url, String pageType, int status, String failMsg) {
        long loadTime;
        JSONObject info = loadInfoMap.get(pageType);
        if (info == null) {
            loadTime = -3;
        } else {
            long start = info.optLong(StringDecoder.decode("", ""));
            if (start <= 0) {
                loadTime = -2;
            } else {
                loadTime = System.currentTimeMillis() - start;
                if (loadTime > 100000 || loadTime < 0) {
                    loadTime = -1;
                }
            }
        }

        String defaultType = StringDecoder.decode("", "");
        String type = status == 2 ? StringDecoder.decode("", "") : defaultType;
        String log = info != null ? info.toString() : "";
        KCLogReporter.report(type, new WebViewLoadMsg().setUrl(url)
                .setState(status)
                .setCostTime(log)
                .setInterval(String.valueOf(loadTime))
                .setFailReason(failMsg));

        clearLoadInfo(pageType);
    }

    /**
     * Stores the current time under a fixed prefix plus eventName in the entry for identifier,
     * replacing any earlier value for that event.
     */
    public static void putTimestamp(String identifier, String eventName) {
        JSONObject info = getOrCreateLoadInfo(identifier);
        JsonUtils.putValue(info, StringDecoder.decode("", "") + eventName,
                System.currentTimeMillis());
    }

    private static void reportLoadSuccess(String url, String pageType) {
        reportWebViewLoad(url, pageType, 1, "");
    }

    public static void reportLoadFailure(String url, String msg) {
        reportWebViewLoad(url, "", 2, msg);
    }

    private static void clearLoadInfo(String pageType) {
        loadInfoMap.remove(pageType);
    }

    public static final class LoadFailInfo {
        public String msg;
    }
}
