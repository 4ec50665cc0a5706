/*
 * Converts an AdMatrixInfo.RewardVideoInteractInfo to and from a JSONObject through the
 * JsonParser2 methods, which cast the model and delegate to readInteractInfo and
 * writeInteractInfo. Five integer fields carry their own fallback values on read and are always
 * written. The other fields follow the skip-when-default rule, and the nested styleInfo is parsed
 * and written through its own model.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class RewardVideoInteractInfoConverter implements JsonParser2 {
    /**
     * Fills the model in place; a null json returns at once, so in that case styleInfo is not
     * replaced.
     */
    private static void readInteractInfo(AdMatrixInfo.RewardVideoInteractInfo rewardVideoInteractInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        rewardVideoInteractInfo.templateId = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardVideoInteractInfo.templateId)) {
            rewardVideoInteractInfo.templateId = "";
        }
        // The fallback passed to optInt is parsed from a decoded string on every call, and new
        // Integer throws NumberFormatException if that string is not a decimal integer; the
        // fallback is used whenever the key is absent or not numeric.
        rewardVideoInteractInfo.showTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.duration = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.rewardTime = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.intervalShow = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        rewardVideoInteractInfo.dayMaxLimit = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        // style has no explicit fallback, so it reads as 0 when absent, matching the write side,
        // which omits 0.
        rewardVideoInteractInfo.style = json.optInt(StringDecoder.decode("", ""));
        rewardVideoInteractInfo.successfulMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardVideoInteractInfo.successfulMsg)) {
            rewardVideoInteractInfo.successfulMsg = "";
        }
        rewardVideoInteractInfo.errorMsg = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rewardVideoInteractInfo.errorMsg)) {
            rewardVideoInteractInfo.errorMsg = "";
        }
        // A fresh StyleInfo replaces any previous one on each parse; optJSONObject yields null
        // when the key is absent or not an object, and that null is passed on to
        // StyleInfo.parseJson.
        rewardVideoInteractInfo.styleInfo = new AdMatrixInfo.StyleInfo();
        rewardVideoInteractInfo.styleInfo.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeInteractInfo(AdMatrixInfo.RewardVideoInteractInfo rewardVideoInteractInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (rewardVideoInteractInfo.templateId != null && !rewardVideoInteractInfo.templateId.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.templateId);
        }
        // These five fields are written even when 0, because the read side substitutes a decoded
        // fallback only for a missing key; writing the 0 keeps it 0 on the next read instead of it
        // falling back.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.showTime);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.duration);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.rewardTime);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.intervalShow);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.dayMaxLimit);
        if (rewardVideoInteractInfo.style != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.style);
        }
        if (rewardVideoInteractInfo.successfulMsg != null && !rewardVideoInteractInfo.successfulMsg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.successfulMsg);
        }
        if (rewardVideoInteractInfo.errorMsg != null && !rewardVideoInteractInfo.errorMsg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.errorMsg);
        }
        // styleInfo is handed to JsonUtils.putModel under its decoded key with no null check here.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), rewardVideoInteractInfo.styleInfo);
        return json;
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readInteractInfo((AdMatrixInfo.RewardVideoInteractInfo) jsonModel, json);
    }

    @Override // com.kwad.sdk.core.JsonParser2
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeInteractInfo((AdMatrixInfo.RewardVideoInteractInfo) jsonModel, json);
    }
}
