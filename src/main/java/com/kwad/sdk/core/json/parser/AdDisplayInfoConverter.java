/*
 * Maps a display type and a duration of AdDisplayInfo to and from a JSONObject, with each key
 * supplied by StringDecoder.decode. The public JsonParser2 methods cast the model and pass it to
 * the static helpers. Parsing a null object leaves the model untouched, and serializing into null
 * creates a new object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.display.AdDisplayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdDisplayInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseDisplayFields((AdDisplayInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toDisplayFields((AdDisplayInfo) jsonModel, jsonObject);
    }

    private static void parseDisplayFields(AdDisplayInfo adDisplayInfo, JSONObject jSONObject) {

        if (jSONObject == null) {
            return;
        }
        // optInt and optLong with no default give 0 when a key is missing or not numeric.
        adDisplayInfo.displayType = jSONObject.optInt(StringDecoder.decode("", ""));
        adDisplayInfo.displayDuration = jSONObject.optLong(StringDecoder.decode("", ""));
    }

    private static JSONObject toDisplayFields(AdDisplayInfo adDisplayInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero values are left out of the output, so a field that was missing when parsed (read as
        // 0) stays missing when written back.
        if (adDisplayInfo.displayType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adDisplayInfo.displayType);
        }
        if (adDisplayInfo.displayDuration != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adDisplayInfo.displayDuration);
        }
        return jSONObject;
    }
}
