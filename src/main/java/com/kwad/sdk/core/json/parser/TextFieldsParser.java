/*
 * Converts the four string fields of a WebResourceDetail model to and from a JSONObject through
 * JsonParser2. parseJson and toJson cast the model and hand it to readFields and writeFields,
 * which go through the fields in the same order. A missing key or a JSON null reads as an empty
 * string, and writeFields leaves out null or empty strings, so absent and empty mean the same
 * thing in both directions.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.cache.model.WebResourceDetail;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class TextFieldsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        readFields((WebResourceDetail) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return writeFields((WebResourceDetail) jsonModel, jSONObject);
    }

    /**
     * Every field is overwritten on each call with a non-null object, so a key missing from this
     * JSON clears a value set earlier; a null object leaves the model unchanged.
     */
    private static void readFields(WebResourceDetail webResourceDetail, JSONObject jSONObject) {
        if (jSONObject != null) {
            // optString yields the text "null" for JSON null values; those are stored as empty strings
            webResourceDetail.url = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(webResourceDetail.url)) {
                webResourceDetail.url = "";
            }
            webResourceDetail.mimeType = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(webResourceDetail.mimeType)) {
                webResourceDetail.mimeType = "";
            }
            webResourceDetail.encoding = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(webResourceDetail.encoding)) {
                webResourceDetail.encoding = "";
            }
            webResourceDetail.localPath = jSONObject.optString(StringDecoder.decode("", ""));
            if (JSONObject.NULL.toString().equals(webResourceDetail.localPath)) {
                webResourceDetail.localPath = "";
            }
        }
    }

    /**
     * Returns the given object filled in place, or a new one if null; a model with only url set
     * produces an object with a single entry.
     */
    private static JSONObject writeFields(WebResourceDetail webResourceDetail, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String str = webResourceDetail.url;
        if (str != null && !str.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webResourceDetail.url);
        }
        String str2 = webResourceDetail.mimeType;
        if (str2 != null && !str2.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webResourceDetail.mimeType);
        }
        String str3 = webResourceDetail.encoding;
        if (str3 != null && !str3.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webResourceDetail.encoding);
        }
        String str4 = webResourceDetail.localPath;
        if (str4 != null && !str4.equals("")) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webResourceDetail.localPath);
        }
        return jSONObject;
    }
}
