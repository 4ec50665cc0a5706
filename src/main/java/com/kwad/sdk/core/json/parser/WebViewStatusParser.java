/*
 * Maps the single integer code of a WebViewStatus to and from JSON, with parseJson and toJson
 * casting the model and delegating to readFields and writeFields.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.hybrid.model.WebViewStatus;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStatusParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readFields((WebViewStatus) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeFields((WebViewStatus) jsonModel, json);
    }

    private static void readFields(WebViewStatus webViewStatus, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt yields 0 for a missing or non-numeric code.
        webViewStatus.code = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewStatus webViewStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int code = webViewStatus.code;
        // A code of 0 is omitted, and reading the absent field then gives 0 again.
        if (code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), code);
        }
        return json;
    }
}
