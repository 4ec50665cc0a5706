/*
 * Converts the one integer value of WebViewData to and from a JSONObject, reading it with optInt
 * and writing it only when nonzero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewDataParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.core.webview.bridge.model.WebViewData) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((com.kwad.components.core.webview.bridge.model.WebViewData) entity, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.core.webview.bridge.model.WebViewData webViewData, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing key or a non-numeric value gives 0; a numeric string such as "5" is coerced to
        // 5 by optInt.
        webViewData.value = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
    }

    private static JSONObject toJson(com.kwad.components.core.webview.bridge.model.WebViewData webViewData, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int value = webViewData.value;
        // 0 is skipped because it is also what parsing an absent key produces.
        if (value != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), value);
        }
        return jsonObject;
    }
}
