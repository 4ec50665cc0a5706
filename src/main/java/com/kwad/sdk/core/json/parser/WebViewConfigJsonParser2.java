/*
 * Converts a WebViewConfig's single int type to and from a JSONObject under a key from
 * StringDecoder.decode.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewConfig;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewConfigJsonParser2 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        parseFields((WebViewConfig) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return buildJson((WebViewConfig) jsonModel, jsonObject);
    }

    // 解析 JSONObject 中的所有字段并赋值给 obj
    private static void parseFields(WebViewConfig webViewConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric value gives type 0.
        webViewConfig.type = jsonObject.optInt(StringDecoder.decode("", ""));
    }

    // 将 obj 中的所有字段输出成 JSON 并返回
    private static JSONObject buildJson(WebViewConfig webViewConfig, JSONObject jsonObject) {
        if (jsonObject == null) {
            // When the caller supplies an object, the type is added to it and that same object is
            // returned.
            jsonObject = new JSONObject();
        }
        // Type 0 is not written, and it still reads back as 0 through optInt's default.
        if (webViewConfig.type != 0) {
            com.kwad.sdk.utils.JsonHelper.putValue(jsonObject, StringDecoder.decode("", ""), webViewConfig.type);
        }
        return jsonObject;
    }
}
