/*
 * Converts a ResourceInfo (a status code, content encoding, MIME type, status message and a nested
 * WebResourceDetail) to and from JSON. parseJson reads the flat fields and blanks any string whose
 * text is "null". It then builds a new detail object that parses the nested JSON object itself.
 * toJson writes the non-zero or non-empty flat fields and hands the detail to JsonUtils.putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.resource.model.ResourceInfo;
import com.kwad.sdk.core.webview.resource.model.WebResourceDetail;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebResourceResponseJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((ResourceInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((ResourceInfo) model, json);
    }

    private static void readFields(ResourceInfo model, JSONObject json) {
        if (json == null) {
            return;
        }
        model.status = json.optInt(StringDecoder.decode("", ""));
        model.contentEncoding = json.optString(StringDecoder.decode("", ""));
        // The text "null", as JSONObject.NULL prints, becomes an empty string; the same rule
        // applies to mimeType and statusMessage below.
        if (JSONObject.NULL.toString().equals(model.contentEncoding)) {
            model.contentEncoding = "";
        }

        model.mimeType = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.mimeType)) {
            model.mimeType = "";
        }

        model.statusMessage = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.statusMessage)) {
            model.statusMessage = "";
        }

        // Each parse replaces the detail with a new WebResourceDetail, even when the nested key is
        // missing; in that case optJSONObject passes null to its parseJson.
        model.detail = new WebResourceDetail();
        model.detail.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(ResourceInfo model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (model.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.status);
        }

        if (model.contentEncoding != null && !model.contentEncoding.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.contentEncoding);
        }

        if (model.mimeType != null && !model.mimeType.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.mimeType);
        }

        if (model.statusMessage != null && !model.statusMessage.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.statusMessage);
        }

        // The detail goes to putModel with no null check, unlike the string fields above.
        JsonUtils.putModel(json, StringDecoder.decode("", ""), model.detail);
        return json;
    }
}
