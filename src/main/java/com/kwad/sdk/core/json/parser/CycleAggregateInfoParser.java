/*
 * Moves the three icon URL strings of an AdMatrixInfo.CycleAggregateInfo between the model and a
 * JSONObject. parseJson and toJson cast the model and call readFields or writeFields. Reading
 * stores "" for missing fields and JSON nulls. Writing skips null or empty URLs, so an unset URL
 * is absent from the output and reads back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CycleAggregateInfoParser implements JsonParser2 {

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((AdMatrixInfo.CycleAggregateInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((AdMatrixInfo.CycleAggregateInfo) jsonModel, json);
    }

    private static void readFields(AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo, JSONObject json) {
        // With a null json the existing URLs are kept, not cleared.
        if (json == null) {
            return;
        }
        // optString returns the text "null" for a JSON null; store an empty string instead
        cycleAggregateInfo.cutIconUrl = json.optString(StringDecoder.decode("", ""));
        // The comparison is on text, so a URL whose real value is the string "null" is cleared as
        // well.
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.cutIconUrl)) {
            cycleAggregateInfo.cutIconUrl = "";
        }
        cycleAggregateInfo.refreshIconUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.refreshIconUrl)) {
            cycleAggregateInfo.refreshIconUrl = "";
        }
        cycleAggregateInfo.convertIconUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(cycleAggregateInfo.convertIconUrl)) {
            cycleAggregateInfo.convertIconUrl = "";
        }
    }

    private static JSONObject writeFields(AdMatrixInfo.CycleAggregateInfo cycleAggregateInfo, JSONObject json) {
        // A null json gets a new object; a non-null one is filled in place and returned.
        if (json == null) {
            json = new JSONObject();
        }
        // One local is reused for each URL check. The value written is read again from the field,
        // which holds the same string.
        String url;
        url = cycleAggregateInfo.cutIconUrl;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), cycleAggregateInfo.cutIconUrl);
        }
        url = cycleAggregateInfo.refreshIconUrl;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), cycleAggregateInfo.refreshIconUrl);
        }
        url = cycleAggregateInfo.convertIconUrl;
        if (url != null && !url.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), cycleAggregateInfo.convertIconUrl);
        }
        return json;
    }
}
