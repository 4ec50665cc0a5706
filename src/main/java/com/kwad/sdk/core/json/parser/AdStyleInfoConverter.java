/*
 * Converts an AdStyleInfo model to and from JSON. Parsing creates five nested sub-models, each
 * parsing its own sub-object, then reads an extra-data string and a slide flag. Writing emits the
 * five models and adds the string and flag only when they carry a value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdStyleInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdStyleInfoConverter implements JsonParser2 {

    /**
     * The cast requires an AdStyleInfo, or a ClassCastException is thrown.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseStyleInfo((AdStyleInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toStyleInfoJson((AdStyleInfo) jsonModel, jSONObject);
    }

    private static void parseStyleInfo(AdStyleInfo adStyleInfo, JSONObject jSONObject) {
        // A null object leaves the model untouched.
        if (jSONObject == null) {
            return;
        }
        // Each parse replaces the nested models with new ones, so earlier nested state is dropped.
        adStyleInfo.playDetailInfo = new AdStyleInfo.PlayDetailInfo();
        adStyleInfo.playDetailInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adStyleInfo.playEndInfo = new AdStyleInfo.PlayEndInfo();
        adStyleInfo.playEndInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adStyleInfo.feedAdInfo = new AdStyleInfo.FeedAdInfo();
        adStyleInfo.feedAdInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adStyleInfo.adBrowseInfo = new AdStyleInfo.AdBrowseInfo();
        adStyleInfo.adBrowseInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adStyleInfo.extraDisplayInfo = new AdStyleInfo.ExtraDisplayInfo();
        adStyleInfo.extraDisplayInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        // optString gives "" for a missing key. A JSON null under the key comes back as the text
        // "null", so {"k": null} would set "null" here; the next check maps it to "" to match a
        // missing key.
        adStyleInfo.playableExtraData = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adStyleInfo.playableExtraData)) {
            adStyleInfo.playableExtraData = "";
        }
        adStyleInfo.slideClick = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toStyleInfoJson(AdStyleInfo adStyleInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleInfo.playDetailInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleInfo.playEndInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleInfo.feedAdInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleInfo.adBrowseInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adStyleInfo.extraDisplayInfo);
        // Null and empty strings are both left out; a reparse turns either into "".
        if (adStyleInfo.playableExtraData != null && !adStyleInfo.playableExtraData.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleInfo.playableExtraData);
        }
        // False is omitted because optBoolean returns false for an absent key.
        if (adStyleInfo.slideClick) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adStyleInfo.slideClick);
        }
        return jSONObject;
    }
}
