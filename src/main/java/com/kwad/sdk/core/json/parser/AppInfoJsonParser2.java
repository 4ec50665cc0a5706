/*
 * Copies an AdPackageInfo's six string fields, two int fields and one boolean between a JSONObject
 * and the model. parseJson casts and delegates to fillAppInfo, and toJson delegates to
 * buildAppInfoJson; both helpers use the same decoded keys in the same order. Output keeps only
 * non-default values, and the reader's defaults (empty string, 0, false) match what was left out,
 * so parsing toJson's output gives back the same values except that null strings return as empty.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.scene.model.AdPackageInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AppInfoJsonParser2 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        AdPackageInfo adpackageinfo = (AdPackageInfo) jsonmodel;
        fillAppInfo(adpackageinfo, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        AdPackageInfo adpackageinfo = (AdPackageInfo) jsonmodel;
        return buildAppInfoJson(adpackageinfo, jsonobject);
    }

    /**
     * A null object returns at once and leaves every field as it was; otherwise each field is
     * overwritten, and a missing string key gives "" from optString.
     */
    private static void fillAppInfo(AdPackageInfo adpackageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        String str;
        str = "";
        adpackageinfo.packageName = jsonobject.optString(StringDecoder.decode("", ""));
        // optString yields the text "null" for a JSON null
        if (JSONObject.NULL.toString().equals(adpackageinfo.packageName)) {
            adpackageinfo.packageName = str;
        }
        adpackageinfo.appName = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adpackageinfo.appName)) {
            adpackageinfo.appName = str;
        }
        adpackageinfo.iconUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adpackageinfo.iconUrl)) {
            adpackageinfo.iconUrl = str;
        }
        adpackageinfo.packageUrl = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adpackageinfo.packageUrl)) {
            adpackageinfo.packageUrl = str;
        }
        adpackageinfo.version = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adpackageinfo.version)) {
            adpackageinfo.version = str;
        }
        adpackageinfo.md5 = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adpackageinfo.md5)) {
            adpackageinfo.md5 = str;
        }
        // optInt gives 0 for a missing key or a value it can't read as a number; a numeric string
        // such as "2" becomes 2.
        adpackageinfo.loadType = jsonobject.optInt(StringDecoder.decode("", ""));
        adpackageinfo.packageType = jsonobject.optInt(StringDecoder.decode("", ""));
        // optBoolean gives false when the key is missing.
        adpackageinfo.preload = jsonobject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Reuses the caller's object when one is passed, adding fields to it and returning it; a null
     * argument gets a fresh object.
     */
    private static JSONObject buildAppInfoJson(AdPackageInfo adpackageinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // Null and empty strings are both skipped, so when the output is parsed back such a field
        // reads as "" rather than null.
        if (adpackageinfo.packageName != null && !adpackageinfo.packageName.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.packageName);
        }
        if (adpackageinfo.appName != null && !adpackageinfo.appName.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.appName);
        }
        if (adpackageinfo.iconUrl != null && !adpackageinfo.iconUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.iconUrl);
        }
        if (adpackageinfo.packageUrl != null && !adpackageinfo.packageUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.packageUrl);
        }
        if (adpackageinfo.version != null && !adpackageinfo.version.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.version);
        }
        if (adpackageinfo.md5 != null && !adpackageinfo.md5.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.md5);
        }
        // Zero counts as unset: a loadType of 0 is omitted and reads back as 0 through optInt.
        if (adpackageinfo.loadType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.loadType);
        }
        if (adpackageinfo.packageType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.packageType);
        }
        if (adpackageinfo.preload) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), adpackageinfo.preload);
        }
        return jsonobject;
    }
}
