/*
 * Copies an aggregate-ad record between an AdInfo.AdAggregateInfo and a JSONObject, in both
 * directions. parseJson and toJson cast the generic model and pass it to static helpers. Reading
 * uses lenient opt* lookups, so absent keys become 0 or empty strings, and writing leaves out
 * those same defaults, so parsing this output gives back the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdAggregateInfoParser implements JsonParser2 {
    /**
     * The cast throws ClassCastException if a different JsonModel subtype is passed in.
     */
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        fillFromJson((AdInfo.AdAggregateInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toJson((AdInfo.AdAggregateInfo) jsonModel, jsonObject);
    }

    private static void fillFromJson(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt gives 0 when the key is missing or its value can't be read as a number.
        adAggregateInfo.aggregateAdType = jsonObject.optInt(StringDecoder.decode("", ""));
        adAggregateInfo.upperTab = jsonObject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text "null". This line maps that back to an empty
        // string, and it would do the same to a literal "null" string.
        if (JSONObject.NULL.toString().equals(adAggregateInfo.upperTab)) {
            adAggregateInfo.upperTab = "";
        }
        adAggregateInfo.hotTagUrl = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adAggregateInfo.hotTagUrl)) {
            adAggregateInfo.hotTagUrl = "";
        }
    }

    private static JSONObject toJson(AdInfo.AdAggregateInfo adAggregateInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is treated as unset and is not written.
        if (adAggregateInfo.aggregateAdType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adAggregateInfo.aggregateAdType);
        }
        String upperTab = adAggregateInfo.upperTab;
        if (upperTab != null && !upperTab.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adAggregateInfo.upperTab);
        }
        String hotTagUrl = adAggregateInfo.hotTagUrl;
        if (hotTagUrl != null && !hotTagUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), adAggregateInfo.hotTagUrl);
        }
        return jsonObject;
    }
}
