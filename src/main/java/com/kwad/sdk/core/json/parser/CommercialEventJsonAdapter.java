/*
 * Moves a CommercialEvent's status, codes and text fields between the model and a JSONObject keyed
 * by strings from StringDecoder.decode. The casting entry points hand off to readFields and
 * writeFields. Missing values read as 0 or empty and a "null" text becomes empty. Writing omits
 * zero and empty values, which matches those defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialEvent;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventJsonAdapter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        readFields((CommercialEvent) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return writeFields((CommercialEvent) jsonModel, jsonObject);
    }

    /**
     * A null jsonObject changes nothing. Otherwise all five fields are overwritten, with 0 or
     * empty standing in for absent keys.
     */
    private static void readFields(CommercialEvent event, JSONObject jsonObject) {
        if (jsonObject != null) {
            event.status = jsonObject.optInt(StringDecoder.decode("", ""));
            event.code = jsonObject.optInt(StringDecoder.decode("", ""));
            event.message = jsonObject.optString(StringDecoder.decode("", ""));
            // A "null" text, whether from a JSON null or the literal string, is stored as empty,
            // so writeFields will leave it out.
            if (JSONObject.NULL.toString().equals(event.message)) {
                event.message = "";
            }
            event.detail = jsonObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(event.detail)) {
                event.detail = "";
            }
            event.extraCode = jsonObject.optInt(StringDecoder.decode("", ""));
        }
    }

    /**
     * The given object, or a new one when null, is filled and returned. Keys already in it that no
     * field below overwrites remain.
     */
    private static JSONObject writeFields(CommercialEvent event, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // status and code are emitted only when nonzero. For example, a code of 0 is left out and
        // reads back as 0 through optInt, so a real 0 and a missing key look the same.
        if (event.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), event.status);
        }
        if (event.code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), event.code);
        }
        if (!(event.message == null || event.message.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), event.message);
        }
        if (!(event.detail == null || event.detail.equals(""))) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), event.detail);
        }
        if (event.extraCode != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), event.extraCode);
        }
        return jsonObject;
    }
}
