/*
 * Moves a URLPackage's page number and identity string between the model and a JSONObject, using
 * keys from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.scene.URLPackage;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class URLPackageJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((URLPackage) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((URLPackage) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(URLPackage uRLPackage, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        uRLPackage.page = jsonObject.optInt(StringDecoder.decode("", ""));
        // A JSON null arrives from optString as the text "null" and is turned into "", the same
        // value a missing key gives.
        uRLPackage.identity = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(uRLPackage.identity)) {
            uRLPackage.identity = "";
        }
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(URLPackage uRLPackage, JSONObject jsonObject) {
        // The passed-in object, if any, is the one filled and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Page 0 and a null or empty identity are skipped, so an all-default package yields an
        // empty object, or leaves a passed-in one unchanged.
        if (uRLPackage.page != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), uRLPackage.page);
        }
        if (uRLPackage.identity != null && !uRLPackage.identity.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), uRLPackage.identity);
        }
        return jsonObject;
    }
}
