/*
 * Converts an AdPreloadInfo model to and from JSON: an id, a type, a tips text and a validity
 * period. parseJson and toJson cast the model and delegate to parseFields and buildJson. preloadId
 * and preloadType follow the skip-if-default pattern. preloadTips and validityPeriod have decoded
 * fallbacks and are always written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdPreloadInfoJsonConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject jsonObject) {
        parseFields((AdInfo.AdPreloadInfo) object, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject jsonObject) {
        return buildJson((AdInfo.AdPreloadInfo) object, jsonObject);
    }

    private static void parseFields(AdInfo.AdPreloadInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        instance.preloadId = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null read through optString arrives as "null", so it is turned into "". buildJson
        // then omits the field.
        if (JSONObject.NULL.toString().equals(instance.preloadId)) {
            instance.preloadId = "";
        }
        instance.preloadType = jsonObject.optInt(StringDecoder.decode("", ""));
        // The fallback text is a new String copy of a decoded value, used only when the key is
        // absent.
        instance.preloadTips = jsonObject.optString(StringDecoder.decode("", ""), new String(StringDecoder.decode("", "")));
        // new Integer parses the decoded fallback and throws NumberFormatException if it is not
        // integer text.
        instance.validityPeriod = jsonObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
    }

    private static JSONObject buildJson(AdInfo.AdPreloadInfo instance, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // The id is written only when it is non-null and non-empty, so an empty id leaves the key
        // out.
        if (instance.preloadId != null && !instance.preloadId.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.preloadId);
        }
        if (instance.preloadType != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.preloadType);
        }
        // Tips and validity are written unconditionally, so their values appear even when they
        // equal the fallbacks.
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.preloadTips);
        JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), instance.validityPeriod);
        return jsonObject;
    }
}
