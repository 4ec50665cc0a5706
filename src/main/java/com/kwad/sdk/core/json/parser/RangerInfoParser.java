/*
 * Converts a RangerData.RangerDataItem, a name and a value string, to and from a JSONObject.
 * Parsing reads both with optString and maps the text "null", which optString returns for a JSON
 * null, to an empty string. Writing puts only non-null, nonempty strings.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.ranger.RangerData;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class RangerInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((RangerData.RangerDataItem) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((RangerData.RangerDataItem) entity, jsonObject);
    }

    private static void parseFromJson(RangerData.RangerDataItem rangerDataItem, JSONObject jsonObject) {
        // On a null object both fields keep their current values.
        if (jsonObject == null) {
            return;
        }
        rangerDataItem.name = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerDataItem.name)) {
            rangerDataItem.name = "";
        }
        rangerDataItem.value = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(rangerDataItem.value)) {
            rangerDataItem.value = "";
        }
    }

    private static JSONObject toJson(RangerData.RangerDataItem rangerDataItem, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String name = rangerDataItem.name;
        // Empty and null fields are left out and parse back as empty strings, so an item whose
        // name is null is read back with name "", not null.
        if (name != null && !name.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), rangerDataItem.name);
        }
        String value = rangerDataItem.value;
        if (value != null && !value.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), rangerDataItem.value);
        }
        return jsonObject;
    }
}
