/*
 * Converts an ABParams model to and from a flat JSON object with five fields. parseJson and toJson
 * cast the generic JsonModel and hand it to parseFields and buildJson, which use the same decoded
 * keys for each field. Reading gives 0 or "" for absent keys, and writing leaves out fields that
 * hold 0 or "". A missing key and a default value therefore round-trip to the same state.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.ABParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AbParamsJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        // The cast throws ClassCastException for any other model type, so this converter only
        // works for ABParams instances.
        parseFields((ABParams) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((ABParams) object, jsonObject);
    }

    private static void parseFields(ABParams instance, JSONObject jsonObject) {
        // A null source returns early and leaves every field of the instance as it was.
        if (jsonObject == null) {
            return;
        }
        instance.videoBlackAreaClick = jsonObject.optInt(StringDecoder.decode("", ""));
        instance.videoBlackAreaNewStyle = jsonObject.optInt(StringDecoder.decode("", ""));
        instance.drawActionBarTimes = jsonObject.optString(StringDecoder.decode("", ""));
        // optString renders a JSON null as the text "null", so it is mapped back to "". A literal
        // "null" string is mapped the same way.
        if (JSONObject.NULL.toString().equals(instance.drawActionBarTimes)) {
            instance.drawActionBarTimes = "";
        }
        instance.showVideoAtH5 = jsonObject.optInt(StringDecoder.decode("", ""));
        instance.playableStyle = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(ABParams instance, JSONObject jsonObject) {
        // Without a target a new object is built; otherwise fields are added into the caller's
        // object, which is also returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A zero field is skipped, matching the 0 that optInt returns for an absent key.
        if (instance.videoBlackAreaClick != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.videoBlackAreaClick);
        }
        if (instance.videoBlackAreaNewStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.videoBlackAreaNewStyle);
        }
        if (instance.drawActionBarTimes != null && !instance.drawActionBarTimes.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.drawActionBarTimes);
        }
        if (instance.showVideoAtH5 != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.showVideoAtH5);
        }
        if (instance.playableStyle != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.playableStyle);
        }
        return jsonObject;
    }
}
