/*
 * Reads and writes an interstitial ad record's long timestamp and int count against a JSONObject.
 * The interface methods cast the generic model and call private static helpers. The two directions
 * agree on 0 as the default: it is what a missing key reads as and what is never written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialAdInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.ad.interstitial.model.InterstitialAdInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.components.ad.interstitial.model.InterstitialAdInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.ad.interstitial.model.InterstitialAdInfo adInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optLong and optInt return 0 when a key is absent, so partial input leaves the other
        // field at 0, not at its earlier value.
        adInfo.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
        adInfo.count = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.components.ad.interstitial.model.InterstitialAdInfo adInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // timestamp 1200 with count 0 yields an object holding just the timestamp key.
        if (adInfo.timestamp != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInfo.timestamp);
        }
        if (adInfo.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adInfo.count);
        }
        return jsonObject;
    }
}
