/*
 * Maps an interstitial state record, a long timestamp plus show and click counts, between the
 * model and a JSONObject. The interface methods cast and delegate to private static helpers. Every
 * field uses 0 as its unset value on both sides, so a record with all zeros becomes an empty
 * object and reads back unchanged.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialStateJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.ad.interstitial.model.InterstitialState) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.components.ad.interstitial.model.InterstitialState) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.ad.interstitial.model.InterstitialState state, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // All three fields are overwritten on each read, with 0 for any key that is missing.
        state.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
        state.showCount = jsonObject.optInt(StringDecoder.decode("", ""));
        state.clickCount = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.components.ad.interstitial.model.InterstitialState state, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // For timestamp 0, showCount 4 and clickCount 1, only the two count keys are written.
        if (state.timestamp != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), state.timestamp);
        }
        if (state.showCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), state.showCount);
        }
        if (state.clickCount != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), state.clickCount);
        }
        return jsonObject;
    }
}
