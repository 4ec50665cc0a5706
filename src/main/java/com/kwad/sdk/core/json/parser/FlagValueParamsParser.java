/*
 * Maps FlagValueHandler.Params, which holds a boolean flag and an int value, to and from a
 * JSONObject under two keys produced by StringDecoder.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.handler.FlagValueHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FlagValueParamsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((FlagValueHandler.Params) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((FlagValueHandler.Params) model, json);
    }

    private static void readFields(FlagValueHandler.Params params, JSONObject json) {
        // When json is null both fields keep their current values; otherwise absent entries become
        // false and 0.
        if (json != null) {
            params.flag = json.optBoolean(StringDecoder.decode("", ""));
            params.value = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(FlagValueHandler.Params params, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Only true and non-zero values are written, so Params with flag false and value 0 gives
        // an empty object, and reading that object restores the same pair.
        if (params.flag) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), params.flag);
        }
        int value = params.value;
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        return json;
    }
}
