/*
 * Reads and writes an AdBid's five bid fields against a JSONObject, each under a key from
 * StringDecoder.decode. parseJson and toJson only cast the JsonModel and delegate to stateless
 * static helpers. Reading fills absent numbers with 0 and absent strings with "", and writing
 * leaves out exactly those values, so defaults are not added on a round trip.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.ad.adbit.AdBid;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdBidJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if a model of any other type is passed in.
        parseFields((AdBid) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((AdBid) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(AdBid adBid, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        adBid.creativeId = jsonObject.optLong(StringDecoder.decode("", ""));
        adBid.ecpm = jsonObject.optLong(StringDecoder.decode("", ""));
        adBid.bidEcpm = jsonObject.optInt(StringDecoder.decode("", ""));
        adBid.winNoticeUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // optString gives the text "null" for a JSON null, which matches
        // JSONObject.NULL.toString(); this turns that, and a literal "null" string, into "" so a
        // later write skips the field.
        if (JSONObject.NULL.toString().equals(adBid.winNoticeUrl)) {
            adBid.winNoticeUrl = "";
        }
        adBid.materialId = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adBid.materialId)) {
            adBid.materialId = "";
        }
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(AdBid adBid, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A zero creativeId adds no key, and parsing that output gives 0 again because optLong
        // defaults a missing key to 0.
        if (adBid.creativeId != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adBid.creativeId);
        }
        if (adBid.ecpm != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adBid.ecpm);
        }
        if (adBid.bidEcpm != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adBid.bidEcpm);
        }
        if (adBid.winNoticeUrl != null && !adBid.winNoticeUrl.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adBid.winNoticeUrl);
        }
        if (adBid.materialId != null && !adBid.materialId.equals("")) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), adBid.materialId);
        }
        return jsonObject;
    }
}
