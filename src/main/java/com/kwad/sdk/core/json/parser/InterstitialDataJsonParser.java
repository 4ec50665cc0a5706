/*
 * Carries an interstitial data record's long timestamp and int count into and out of a JSONObject.
 * Casting in the interface methods ties this parser to that one record type. Reading overwrites
 * both fields, defaulting to 0, while writing skips any field that is 0.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialDataJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.ad.interstitial.data.InterstitialData) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.components.ad.interstitial.data.InterstitialData) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.ad.interstitial.data.InterstitialData data, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A value stored as numeric text is coerced by optLong and optInt; anything unparseable
        // reads as 0.
        data.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
        data.count = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.components.ad.interstitial.data.InterstitialData data, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Skipping zeros keeps output small without loss, since the read side supplies 0 for a
        // missing key.
        if (data.timestamp != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), data.timestamp);
        }
        if (data.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), data.count);
        }
        return jsonObject;
    }
}
