/*
 * Converts AdGlobalConfigInfo to and from JSON: one int field plus two nested models, with each
 * key taken from StringDecoder.decode. Parsing creates the nested models and lets each one read
 * its own sub-object through its parseJson. Serializing writes the int only when it is nonzero and
 * hands the nested models to JsonUtils.putModel. A null input object leaves the model unchanged,
 * and a null output object is replaced by a new one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdGlobalConfigInfo;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdGlobalConfigConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel data, JSONObject json) {
        parseGlobalFields((AdGlobalConfigInfo) data, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toGlobalFields((AdGlobalConfigInfo) jsonModel, jsonObject);
    }

    private static void parseGlobalFields(AdGlobalConfigInfo adGlobalConfigInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adGlobalConfigInfo.neoPageType = jSONObject.optInt(StringDecoder.decode("", ""));
        // Both nested models are newly allocated on every parse, whether or not their key is
        // present. Their parseJson receives whatever optJSONObject returns, which is null when the
        // key is absent or not an object.
        adGlobalConfigInfo.neoScanAggregationSceneInfo = new AdGlobalConfigInfo.NeoScanAggregationSceneInfo();
        adGlobalConfigInfo.neoScanAggregationSceneInfo.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
        adGlobalConfigInfo.adVideoPreCacheConfig = new AdVideoPreCacheConfig();
        adGlobalConfigInfo.adVideoPreCacheConfig.parseJson(jSONObject.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject toGlobalFields(AdGlobalConfigInfo adGlobalConfigInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (adGlobalConfigInfo.neoPageType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adGlobalConfigInfo.neoPageType);
        }
        // Nested models are passed on without the zero or empty check used for neoPageType.
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adGlobalConfigInfo.neoScanAggregationSceneInfo);
        JsonUtils.putModel(jSONObject, StringDecoder.decode("", ""), adGlobalConfigInfo.adVideoPreCacheConfig);
        return jSONObject;
    }
}
