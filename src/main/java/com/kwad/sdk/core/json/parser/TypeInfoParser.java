/*
 * Converts the two int fields of a TypeInfoHandler.TypeInfo model, type and subType, to and from a
 * JSONObject, with parseJson and toJson casting the model and handing it to readFields and
 * writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.TypeInfoHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TypeInfoParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((TypeInfoHandler.TypeInfo) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((TypeInfoHandler.TypeInfo) jsonModel, jSONObject);
    }

    private static void readFields(TypeInfoHandler.TypeInfo typeInfo, JSONObject jSONObject) {
        if (jSONObject != null) {
            // optInt gives 0 for a missing or non-numeric value, the same value writeFields leaves
            // out.
            typeInfo.type = jSONObject.optInt(StringDecoder.decode("", ""));
            typeInfo.subType = jSONObject.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(TypeInfoHandler.TypeInfo typeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int i = typeInfo.type;
        // Zero is skipped as the default; type 2 with subType 0 writes only the type entry, and
        // reading that back restores subType as 0.
        if (i != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i);
        }
        int i2 = typeInfo.subType;
        if (i2 != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), i2);
        }
        return jSONObject;
    }
}
