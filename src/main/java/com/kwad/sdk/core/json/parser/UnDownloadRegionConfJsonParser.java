/*
 * Reads and writes an AdInfo.UnDownloadRegionConf's three int codes (material jump, action bar and
 * describe bar type) against a JSONObject, each under a key from StringDecoder.decode. parseJson
 * and toJson cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class UnDownloadRegionConfJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdInfo.UnDownloadRegionConf) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdInfo.UnDownloadRegionConf) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jsonObject) {
        // On null input the fields keep whatever values they already had.
        if (jsonObject == null) {
            return;
        }
        // optInt turns a missing or non-numeric value into 0, and coerces a numeric string such as
        // "2" to 2.
        unDownloadRegionConf.materialJumpType = jsonObject.optInt(StringDecoder.decode("", ""));
        unDownloadRegionConf.actionBarType = jsonObject.optInt(StringDecoder.decode("", ""));
        unDownloadRegionConf.describeBarType = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero codes are dropped, so a conf with codes 1, 0 and 3 writes two keys and parses back
        // as 1, 0 and 3.
        if (unDownloadRegionConf.materialJumpType != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), unDownloadRegionConf.materialJumpType);
        }
        if (unDownloadRegionConf.actionBarType != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), unDownloadRegionConf.actionBarType);
        }
        if (unDownloadRegionConf.describeBarType != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), unDownloadRegionConf.describeBarType);
        }
        return jsonObject;
    }
}
