/*
 * Converts AdMatrixInfo.MatrixTag, which holds a style id, a type string and a hide flag, to and
 * from a JSONObject. The interface methods cast the model and call static helpers that use keys
 * from StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdMatrixInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class MatrixTagParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        parseMatrixTag((AdMatrixInfo.MatrixTag) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return toJsonMatrixTag((AdMatrixInfo.MatrixTag) object, json);
    }

    private static void parseMatrixTag(AdMatrixInfo.MatrixTag matrixTag, JSONObject json) {
        if (json == null) {
            return;
        }
        matrixTag.styleId = json.optInt(StringDecoder.decode("", ""));
        matrixTag.type = json.optString(StringDecoder.decode("", ""));
        // The "null" text that optString returns for a JSON null is stored as an empty string.
        if (JSONObject.NULL.toString().equals(matrixTag.type)) {
            matrixTag.type = "";
        }
        // optBoolean gives false when the key is missing or its value cannot be read as a boolean.
        matrixTag.isHide = json.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonMatrixTag(AdMatrixInfo.MatrixTag matrixTag, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (matrixTag.styleId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), matrixTag.styleId);
        }
        if (matrixTag.type != null && !matrixTag.type.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), matrixTag.type);
        }
        // Only a true flag is written, since false is what parsing an absent key gives back.
        if (matrixTag.isHide) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), matrixTag.isHide);
        }
        return json;
    }
}
