/*
 * Maps the two fields of a creative-info model to and from a JSONObject, with each key supplied by
 * StringDecoder.decode. parseJson and toJson receive the generic JsonModel, cast it to
 * AdCreativeInfo, and pass it to the private static helpers. A null input object makes parsing a
 * no-op, while serializing into null starts a new object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.CreativeInfoHandler.AdCreativeInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class AdCreativeInfoConverter implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseCreativeFields((AdCreativeInfo) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toCreativeFields((AdCreativeInfo) jsonModel, jsonObject);
    }

    private static void parseCreativeFields(AdCreativeInfo adCreativeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // The fallback value comes from a decoded string passed to new Long(String), so a
        // non-numeric result throws NumberFormatException before the lookup runs.
        adCreativeInfo.creativeId = jSONObject.optLong(StringDecoder.decode("", ""), new Long(StringDecoder.decode("", "")));
        adCreativeInfo.adStyle = jSONObject.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")));
    }

    private static JSONObject toCreativeFields(AdCreativeInfo adCreativeInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Both fields are written on every call, even when they are zero.
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adCreativeInfo.creativeId);
        JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), adCreativeInfo.adStyle);
        return jSONObject;
    }
}
