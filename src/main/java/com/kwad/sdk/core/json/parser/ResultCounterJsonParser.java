/*
 * Converts a ResultCounter model to and from a JSONObject for the JsonParser2 contract: parseJson
 * reads a count and two long values into the model, and toJson writes back those that are
 * non-zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.counter.ResultCounter;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ResultCounterJsonParser implements JsonParser2 {
    /**
     * 将json中的字段设置给 ResultCounter
     */
    private static void parseResultCounter(ResultCounter resultCounter, JSONObject jsonObject) {
        // A null object leaves the counter unchanged; otherwise all three fields are replaced, a
        // missing key giving 0.
        if (jsonObject == null) {
            return;
        }
        // optInt truncates a fractional value and gives 0 for a non-numeric one.
        resultCounter.count = jsonObject.optInt(StringDecoder.decode("", ""));
        resultCounter.firstTime = jsonObject.optLong(StringDecoder.decode("", ""));
        resultCounter.lastTime = jsonObject.optLong(StringDecoder.decode("", ""));
    }

    /**
     * 将 ResultCounter 中的字段添加到json中
     */
    private static JSONObject toResultCounterJson(ResultCounter resultCounter, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero values are skipped, so a fresh counter with count 0 adds no keys and parses back to
        // 0.
        if (resultCounter.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), resultCounter.count);
        }
        if (resultCounter.firstTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), resultCounter.firstTime);
        }
        if (resultCounter.lastTime != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), resultCounter.lastTime);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException when the model is not a ResultCounter.
        parseResultCounter((ResultCounter) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toResultCounterJson((ResultCounter) jsonModel, jsonObject);
    }
}
