/*
 * Converts IntValueModel's one int field to and from a JSONObject; parseJson and toJson cast the
 * model, so passing another JsonModel type throws ClassCastException.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.IntValueModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class IntValueModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((IntValueModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((IntValueModel) model, json);
    }

    private static void readFields(IntValueModel model, JSONObject json) {
        if (json != null) {
            // optInt gives 0 when the key is missing or its value cannot be read as a number.
            model.value = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(IntValueModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int value = model.value;
        // Zero is skipped because optInt reads the same value for a missing key, so zero survives
        // a write followed by a read.
        if (value != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), value);
        }
        return json;
    }
}
