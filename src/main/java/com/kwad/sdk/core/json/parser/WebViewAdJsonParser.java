/*
 * Converts the integer page type of a WebViewAdInfo to and from JSON. Zero stands for both an
 * absent key on read and a value that is not written.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewAdInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewAdJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        parseFields((WebViewAdInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return toJsonFields((WebViewAdInfo) jsonModel, json);
    }

    private static void parseFields(WebViewAdInfo webViewAdInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt yields 0 when the key is missing or its value cannot be read as a number, so a
        // bad value looks the same as an absent one.
        webViewAdInfo.pageType = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject toJsonFields(WebViewAdInfo webViewAdInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        int pageType = webViewAdInfo.pageType;
        // Omitting zero still round-trips, because a missing key parses back as 0.
        if (pageType != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), pageType);
        }
        return json;
    }
}
