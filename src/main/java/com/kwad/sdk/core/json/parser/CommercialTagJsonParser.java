/*
 * Reads and writes the single tag name of a CommercialTagInfo. Missing or JSON-null input becomes
 * an empty string on read, and a null or empty name is not written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialTagInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialTagJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((CommercialTagInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonFields((CommercialTagInfo) jsonModel, json);
    }

    private static void parseFields(CommercialTagInfo commercialTagInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        commercialTagInfo.tagName = json.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null", which is mapped to "" here; a tag
        // actually spelled null is cleared the same way.
        if (JSONObject.NULL.toString().equals(commercialTagInfo.tagName)) {
            commercialTagInfo.tagName = "";
        }
    }

    private static JSONObject toJsonFields(CommercialTagInfo commercialTagInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String tagName = commercialTagInfo.tagName;
        // Leaving out a blank name still round-trips, because a missing key reads back as "".
        if (tagName != null && !tagName.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), commercialTagInfo.tagName);
        }
        return json;
    }
}
