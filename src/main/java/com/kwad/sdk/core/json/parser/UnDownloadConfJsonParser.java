/*
 * Handles an AdInfo.UnDownloadConf that wraps one nested AdInfo.UnDownloadRegionConf, reading and
 * writing it under a single key from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UnDownloadConfJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdInfo.UnDownloadConf) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdInfo.UnDownloadConf) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(AdInfo.UnDownloadConf unDownloadConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A new nested object is made on every parse, replacing any earlier one; optJSONObject
        // returns null when the key is missing or not an object, and that null is passed to the
        // nested parseJson.
        unDownloadConf.unDownloadRegionConf = new AdInfo.UnDownloadRegionConf();
        unDownloadConf.unDownloadRegionConf.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(AdInfo.UnDownloadConf unDownloadConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The nested model is handed over without a null check.
        com.kwad.sdk.utils.JsonHelper.putModel(jsonObject, StringDecoder.decode("", ""), unDownloadConf.unDownloadRegionConf);
        return jsonObject;
    }
}
