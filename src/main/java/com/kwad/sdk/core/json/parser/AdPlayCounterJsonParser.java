/*
 * Converts an AdPlayCounter's play and completion counts to and from a JSONObject under keys from
 * StringDecoder.decode; parseJson and toJson cast the model and delegate to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.play.stats.data.model.AdPlayCounter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdPlayCounterJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((AdPlayCounter) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdPlayCounter) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(AdPlayCounter adPlayCounter, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt returns 0 for a missing or non-numeric value, so parsing an empty object sets
        // both counts to 0.
        adPlayCounter.playCount = jsonObject.optInt(StringDecoder.decode("", ""));
        adPlayCounter.completeCount = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(AdPlayCounter adPlayCounter, JSONObject jsonObject) {
        if (jsonObject == null) {
            // A caller-supplied object is filled in place and returned; only a null argument gets
            // a fresh object.
            jsonObject = new JSONObject();
        }
        // Zero counts are omitted, matching the 0 that parsing gives for a missing key.
        if (adPlayCounter.playCount != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adPlayCounter.playCount);
        }
        if (adPlayCounter.completeCount != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adPlayCounter.completeCount);
        }
        return jsonObject;
    }
}
