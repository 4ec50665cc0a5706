/*
 * Copies an AppInfo model to and from a JSON object through the JsonParser2 interface. parseJson
 * and toJson cast the generic JsonModel to AppInfo and hand it to a private static helper. Reading
 * replaces each listed field from its key. Writing adds only the non-default fields to the
 * caller's object and returns that object. Every key comes from a StringDecoder.decode call made
 * each time a field is read or written. The class keeps no state, so one instance can serve any
 * number of models.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.AppInfoHandler.AppInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/* Reads and writes AppInfo fields; a JSON null string is stored as "" and empty or default values are not written. */
public final class AppInfoJsonParser4 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        // The cast throws ClassCastException if any other JsonModel type is passed. The helper
        // changes the given model in place and returns nothing.
        readAppInfo((AppInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        // The model is read only. The helper decides whether to fill the caller's JSONObject or a
        // new one.
        return writeAppInfo((AppInfo) jsonModel, json);
    }

    /**
     * Every listed field is overwritten, not just those present in the JSON. A missing key resets
     * a field to 0, "" or false instead of keeping its earlier value.
     */
    private static void readAppInfo(AppInfo appInfo, JSONObject json) {
        // A null object leaves the model exactly as it was. This differs from an empty object,
        // which resets every field.
        if (json == null) {
            return;
        }
        // optInt gives 0 when the key is missing or its value cannot be read as a number.
        appInfo.type = json.optInt(StringDecoder.decode("", ""));
        appInfo.appName = json.optString(StringDecoder.decode("", ""));
        // For a JSON null, optString returns the text "null". This maps it back to "", so {"k":
        // null} ends as "". A real string "null" is turned into "" as well.
        if (JSONObject.NULL.toString().equals(appInfo.appName)) {
            appInfo.appName = "";
        }
        appInfo.packageName = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.packageName)) {
            appInfo.packageName = "";
        }
        appInfo.version = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.version)) {
            appInfo.version = "";
        }
        appInfo.versionCode = json.optInt(StringDecoder.decode("", ""));
        appInfo.appSize = json.optInt(StringDecoder.decode("", ""));
        appInfo.md5 = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.md5)) {
            appInfo.md5 = "";
        }
        appInfo.url = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.url)) {
            appInfo.url = "";
        }
        appInfo.appLink = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.appLink)) {
            appInfo.appLink = "";
        }
        appInfo.icon = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.icon)) {
            appInfo.icon = "";
        }
        appInfo.desc = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.desc)) {
            appInfo.desc = "";
        }
        appInfo.appId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.appId)) {
            appInfo.appId = "";
        }
        appInfo.marketUri = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(appInfo.marketUri)) {
            appInfo.marketUri = "";
        }
        // optBoolean gives false when the key is missing, so these three flags default to false.
        appInfo.deepLinkDisabled = json.optBoolean(StringDecoder.decode("", ""));
        appInfo.landscapeSupported = json.optBoolean(StringDecoder.decode("", ""));
        appInfo.fromLive = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeAppInfo(AppInfo appInfo, JSONObject json) {
        // With a non-null argument, the keys are added to the caller's object next to whatever it
        // already holds.
        if (json == null) {
            json = new JSONObject();
        }
        // A zero is left out. Because reading turns a missing key back into 0, a round trip still
        // gives type 0.
        if (appInfo.type != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.type);
        }
        String appName = appInfo.appName;
        // Both null and "" are left out. After a round trip, both read back as "", so a null field
        // does not survive.
        if (appName != null && !appName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.appName);
        }
        String packageName = appInfo.packageName;
        if (packageName != null && !packageName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.packageName);
        }
        String version = appInfo.version;
        if (version != null && !version.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.version);
        }
        if (appInfo.versionCode != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.versionCode);
        }
        if (appInfo.appSize != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.appSize);
        }
        String md5 = appInfo.md5;
        if (md5 != null && !md5.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.md5);
        }
        String url = appInfo.url;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.url);
        }
        String appLink = appInfo.appLink;
        if (appLink != null && !appLink.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.appLink);
        }
        String icon = appInfo.icon;
        if (icon != null && !icon.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.icon);
        }
        String desc = appInfo.desc;
        if (desc != null && !desc.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.desc);
        }
        String appId = appInfo.appId;
        if (appId != null && !appId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.appId);
        }
        String marketUri = appInfo.marketUri;
        if (marketUri != null && !marketUri.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), appInfo.marketUri);
        }
        boolean deepLinkDisabled = appInfo.deepLinkDisabled;
        // Only true is written. A false flag has no key and reads back as false from the
        // optBoolean default.
        if (deepLinkDisabled) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), deepLinkDisabled);
        }
        boolean landscapeSupported = appInfo.landscapeSupported;
        if (landscapeSupported) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), landscapeSupported);
        }
        boolean fromLive = appInfo.fromLive;
        if (fromLive) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), fromLive);
        }
        // When the caller passed an object, the same instance comes back; otherwise the new one
        // does.
        return json;
    }
}
