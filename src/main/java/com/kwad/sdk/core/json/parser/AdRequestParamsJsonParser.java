/*
 * Copies an AdRequestParams to and from a JSONObject through its four fields: page name, scene
 * name, scene type and scene count. parseJson and toJson only cast the generic model and pass it
 * to the private static readFields and writeFields, so any other JsonModel type throws
 * ClassCastException. Reading fills in defaults for absent keys, and writing leaves out default
 * values. A write followed by a read therefore gives back the same fields, except that a null
 * string comes back as "".
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.request.model.AdRequestParams;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdRequestParamsJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((AdRequestParams) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((AdRequestParams) model, jSONObject);
    }

    /**
     * A null source returns at once and leaves the model's current field values in place, without
     * resetting them.
     */
    private static void readFields(AdRequestParams adRequestParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        adRequestParams.pageName = jSONObject.optString(StringDecoder.decode("", ""));
        // For a JSON null, optString returns the text "null". This check turns that text into "",
        // so an explicit null reads the same as an absent key. A real string "null" is cleared
        // too.
        if (JSONObject.NULL.toString().equals(adRequestParams.pageName)) {
            adRequestParams.pageName = "";
        }
        adRequestParams.sceneName = jSONObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(adRequestParams.sceneName)) {
            adRequestParams.sceneName = "";
        }
        // optInt returns 0 when the key is absent or its value cannot be read as a number.
        adRequestParams.sceneType = jSONObject.optInt(StringDecoder.decode("", ""));
        adRequestParams.sceneCount = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Creates a new object when none is passed and returns the object it filled, so callers should
     * use the return value.
     */
    private static JSONObject writeFields(AdRequestParams adRequestParams, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Null and empty names are skipped, which matches what readFields produces for a missing
        // key.
        if (adRequestParams.pageName != null && !adRequestParams.pageName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestParams.pageName);
        }
        if (adRequestParams.sceneName != null && !adRequestParams.sceneName.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestParams.sceneName);
        }
        if (adRequestParams.sceneType != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestParams.sceneType);
        }
        if (adRequestParams.sceneCount != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adRequestParams.sceneCount);
        }
        return jSONObject;
    }
}
