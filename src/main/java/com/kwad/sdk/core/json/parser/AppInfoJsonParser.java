/*
 * Converts an app record's two text fields, a URL and a package name, between the model object and
 * a JSONObject. The public interface methods cast the generic model to the app record and pass it
 * to private static helpers, so any other model type fails there with ClassCastException. Reading
 * fills both fields and turns missing keys into empty text. Writing adds only non-empty fields, so
 * empty text and an absent key read back as the same value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/**
 * The class holds no state; each call works only on the model and JSONObject passed in.
 */
public final class AppInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.core.webview.jshandler.ApkStatusHandler.AppInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.components.core.webview.jshandler.ApkStatusHandler.AppInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.core.webview.jshandler.ApkStatusHandler.AppInfo appInfo, JSONObject jsonObject) {
        // A null source leaves both fields exactly as they were, rather than clearing them.
        if (jsonObject == null) {
            return;
        }
        // optString returns empty text for a missing key, but a JSON null comes back as the text
        // "null", which the next check also turns into empty text.
        appInfo.url = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.url)) {
            appInfo.url = "";
        }
        appInfo.packageName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.packageName)) {
            appInfo.packageName = "";
        }
    }

    private static JSONObject toJson(com.kwad.components.core.webview.jshandler.ApkStatusHandler.AppInfo appInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty fields are skipped: url "" with packageName "a.b" writes one key, and
        // reading that output gives url "" again.
        if (appInfo.url != null && !appInfo.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), appInfo.url);
        }
        if (appInfo.packageName != null && !appInfo.packageName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), appInfo.packageName);
        }
        return jsonObject;
    }
}
