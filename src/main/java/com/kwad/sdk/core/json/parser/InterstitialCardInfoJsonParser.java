/*
 * Converts interstitial card info, which holds two nested models, between the model and a
 * JSONObject. Each nested JSON object goes to that model's own parseJson, and each model is
 * written back with putJsonModel. The interface methods only cast the generic model and delegate
 * to the private helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class InterstitialCardInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((AdMatrixInfo.InterstitialCardInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdMatrixInfo.InterstitialCardInfo) jsonModel, jsonObject);
    }

    private static void parseFromJson(AdMatrixInfo.InterstitialCardInfo interstitialCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Fresh nested instances are created and assigned before parsing, so after any non-null
        // input both fields hold new objects and earlier ones are dropped.
        AdMatrixInfo.AdInteractionInfo adInteractionInfo = new AdMatrixInfo.AdInteractionInfo();
        interstitialCardInfo.interactionInfo = adInteractionInfo;
        // optJSONObject returns null when the key is missing or its value is not a JSON object;
        // that null is passed on to the nested parseJson as is.
        adInteractionInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
        AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo = new AdMatrixInfo.CycleAggregateInfo();
        interstitialCardInfo.cycleAggregateInfo = cycleAggregateInfo;
        cycleAggregateInfo.parseJson(jsonObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toJson(AdMatrixInfo.InterstitialCardInfo interstitialCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Unlike the flat fields in the other parsers, no default check guards these writes; both
        // nested models go to putJsonModel as they are.
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), interstitialCardInfo.interactionInfo);
        JsonUtils.putJsonModel(jsonObject, StringDecoder.decode("", ""), interstitialCardInfo.cycleAggregateInfo);
        return jsonObject;
    }
}
