/*
 * Maps a URL and a package name between a web-bridge model and a JSONObject. The public overrides
 * cast JsonModel and delegate to the private static parseFromJson and toJson. Missing keys, JSON
 * nulls and the text "null" all parse to "", and toJson skips null or empty strings. Both fields
 * therefore survive a round trip, except that null becomes "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.UrlPackage;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UrlPackageJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonObject) {
        parseFromJson((UrlPackage) jsonmodel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonObject) {
        return toJson((UrlPackage) jsonmodel, jsonObject);
    }

    private static void parseFromJson(UrlPackage urlpackage, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        urlpackage.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as "null", and this comparison folds it, together with a
        // real "null" string, into "".
        if (JSONObject.NULL.toString().equals(urlpackage.url)) {
            urlpackage.url = "";
        }

        urlpackage.packageName = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(urlpackage.packageName)) {
            urlpackage.packageName = "";
        }

    }

    /**
     * A null target creates a new object. Otherwise keys are added to the caller's object, which
     * is returned, and a skipped field leaves any existing key there untouched.
     */
    private static JSONObject toJson(UrlPackage urlpackage, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (urlpackage.url != null && !urlpackage.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), urlpackage.url);
        }
        if (urlpackage.packageName != null && !urlpackage.packageName.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), urlpackage.packageName);
        }
        return jsonObject;
    }
}
