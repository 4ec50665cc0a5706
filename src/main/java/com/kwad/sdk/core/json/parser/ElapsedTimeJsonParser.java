/*
 * Maps an elapsed-time record's long timestamp and int count to and from a JSONObject through
 * private helpers behind the cast-and-delegate interface methods. A null source leaves the record
 * as it was. A null target is replaced with a new JSONObject, which is returned.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ElapsedTimeJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFromJson((com.kwad.sdk.local.cache.model.ElapsedTimeRecord) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((com.kwad.sdk.local.cache.model.ElapsedTimeRecord) jsonModel, jsonObject);
    }

    private static void parseFromJson(com.kwad.sdk.local.cache.model.ElapsedTimeRecord record, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Missing keys read as 0, which matches toJson leaving zero fields out.
        record.timestamp = jsonObject.optLong(StringDecoder.decode("", ""));
        record.count = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.sdk.local.cache.model.ElapsedTimeRecord record, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // With timestamp 0 and count 5, only the count key is written, and reading it back still
        // yields timestamp 0.
        if (record.timestamp != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), record.timestamp);
        }
        if (record.count != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), record.count);
        }
        return jsonObject;
    }
}
