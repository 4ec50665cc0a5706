/*
 * Converts the single int field of a VisibilityHandler.VisibilityInfo model to and from a
 * JSONObject, with parseJson and toJson casting the model and handing it to readFields and
 * writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.VisibilityHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VisibilityParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((VisibilityHandler.VisibilityInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((VisibilityHandler.VisibilityInfo) jsonModel, jSONObject);
    }

    private static void readFields(VisibilityHandler.VisibilityInfo visibilityInfo, JSONObject jSONObject) {
        if (jSONObject != null) {
            // A missing or non-numeric value reads as 0, and a null object leaves the field
            // unchanged.
            visibilityInfo.visibility = jSONObject.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(VisibilityHandler.VisibilityInfo visibilityInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int i = visibilityInfo.visibility;
        // A visibility of 0 is not written, so toJson on a default model returns an empty new
        // object, or the given one with nothing added.
        if (i != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i);
        }
        return jSONObject;
    }
}
