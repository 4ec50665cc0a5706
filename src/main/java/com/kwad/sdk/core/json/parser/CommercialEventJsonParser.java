/*
 * Maps the event type and event value strings of a CommercialEventInfo to and from JSON. A missing
 * key, a JSON null and an empty string are all treated alike, so parsing and writing agree.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialEventInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialEventJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((CommercialEventInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonFields((CommercialEventInfo) jsonModel, json);
    }

    private static void parseFields(CommercialEventInfo commercialEventInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        commercialEventInfo.eventType = json.optString(StringDecoder.decode("", ""));
        // optString returns "" for a missing key but the text "null" for a JSON null; this
        // comparison folds both into an empty string, and it also clears a value that is literally
        // spelled null.
        if (JSONObject.NULL.toString().equals(commercialEventInfo.eventType)) {
            commercialEventInfo.eventType = "";
        }
        commercialEventInfo.eventValue = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(commercialEventInfo.eventValue)) {
            commercialEventInfo.eventValue = "";
        }
    }

    private static JSONObject toJsonFields(CommercialEventInfo commercialEventInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String eventType = commercialEventInfo.eventType;
        // Null or empty fields are left out, and both parse back as an empty string, so a round
        // trip loses nothing.
        if (eventType != null && !eventType.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialEventInfo.eventType);
        }
        String eventValue = commercialEventInfo.eventValue;
        if (eventValue != null && !eventValue.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialEventInfo.eventValue);
        }
        return json;
    }
}
