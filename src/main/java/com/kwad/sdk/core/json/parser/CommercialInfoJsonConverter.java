/*
 * Converts a CommercialInfo model to and from JSON: an integer status, a message text and an
 * integer code. parseJson and toJson cast the model and delegate to parseFields and buildJson.
 * Reading gives 0 or "" for absent keys, and writing leaves those same defaults out.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.commercial.model.CommercialInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class CommercialInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        parseFields((CommercialInfo) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((CommercialInfo) object, jsonObject);
    }

    private static void parseFields(CommercialInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when the key is missing or not numeric.
        instance.status = jsonObject.optInt(StringDecoder.decode("", ""));
        instance.message = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null comes back from optString as "null" and is reset to "", so buildJson skips
        // it.
        if (JSONObject.NULL.toString().equals(instance.message)) {
            instance.message = "";
        }
        instance.code = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject buildJson(CommercialInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero values are omitted. For example, status 0 with code 5 writes only the code key.
        if (instance.status != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.status);
        }
        if (instance.message != null && !instance.message.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.message);
        }
        if (instance.code != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.code);
        }
        return jsonObject;
    }
}
