/*
 * Copies the single value field of IntValueData to and from JSON. The two public methods cast the
 * model and delegate to the static helpers. Unlike the other parsers here, the read has an
 * explicit fallback and the write never skips the value.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.IntValueData;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/* Reads and writes the single int value of IntValueData; the value is always written. */
public final class IntValueJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readValue((IntValueData) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeValue((IntValueData) jsonModel, json);
    }

    private static void readValue(IntValueData data, JSONObject json) {
        if (json == null) {
            return;
        }
        // The fallback is built from a decoded string on every call, and new Integer throws
        // NumberFormatException if that text is not an integer. A missing or non-numeric key gives
        // the fallback, not 0.
        data.value = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
    }

    private static JSONObject writeValue(IntValueData data, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // The value is written even when it is 0, so reading it back finds the key and never falls
        // to the decoded default.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), data.value);
        return json;
    }
}
