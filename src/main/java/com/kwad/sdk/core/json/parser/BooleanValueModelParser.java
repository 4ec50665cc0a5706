/*
 * Copies the one boolean field of BooleanValueModel to and from a JSONObject; parseJson and toJson
 * cast the model and hand it to the private readFields and writeFields helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.BooleanValueModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class BooleanValueModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((BooleanValueModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((BooleanValueModel) model, json);
    }

    private static void readFields(BooleanValueModel model, JSONObject json) {
        // A null object leaves the model unchanged. A missing or non-boolean entry makes
        // optBoolean return false.
        if (json != null) {
            model.value = json.optBoolean(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(BooleanValueModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // False is not written, and a later read of the missing key gives false again, so a write
        // followed by a read keeps the value.
        if (model.value) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.value);
        }
        return json;
    }
}
