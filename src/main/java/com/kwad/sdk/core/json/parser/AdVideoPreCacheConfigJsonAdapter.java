/*
 * Maps an AdVideoPreCacheConfig's cache size and continue-loading flag to and from JSON. parseJson
 * and toJson cast the model and hand it to readFields or writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdVideoPreCacheConfig;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdVideoPreCacheConfigJsonAdapter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((AdVideoPreCacheConfig) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((AdVideoPreCacheConfig) jsonModel, jsonObject);
    }

    private static void readFields(AdVideoPreCacheConfig adVideoPreCacheConfig, JSONObject jsonObject) {
        if (jsonObject != null) {
            // When the size is absent or non-numeric, the fallback is an int parsed from a decoded
            // string on each call. A non-numeric decoded string throws NumberFormatException here.
            adVideoPreCacheConfig.adVideoPreCacheSize = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
            adVideoPreCacheConfig.continueLoadingAll = jsonObject.optBoolean(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(AdVideoPreCacheConfig adVideoPreCacheConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Unlike the flag, the size is written even when it is 0. That keeps a stored 0 as 0 on
        // reading instead of it turning into the fallback.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adVideoPreCacheConfig.adVideoPreCacheSize);
        if (adVideoPreCacheConfig.continueLoadingAll) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adVideoPreCacheConfig.continueLoadingAll);
        }
        return jsonObject;
    }
}
