/*
 * Converts a WebViewAction to and from a JSONObject: the strings actionKey and actionData and the
 * integers actionType and actionCode. Each field is read with optString or optInt, with the text
 * "null" mapped to an empty string. It is written only when it differs from those defaults.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

public final class WebViewActionParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel entity, JSONObject jsonObject) {
        parseFromJson((com.kwad.components.core.webview.bridge.model.WebViewAction) entity, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel entity, JSONObject jsonObject) {
        return toJson((com.kwad.components.core.webview.bridge.model.WebViewAction) entity, jsonObject);
    }

    private static void parseFromJson(com.kwad.components.core.webview.bridge.model.WebViewAction webViewAction, JSONObject jsonObject) {
        // Null input leaves the action unchanged, so callers see whatever the fields held before.
        if (jsonObject == null) {
            return;
        }
        webViewAction.actionKey = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewAction.actionKey)) {
            webViewAction.actionKey = "";
        }
        webViewAction.actionType = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
        webViewAction.actionCode = jsonObject.optInt(unnamed.StringDecoder.decode("", ""));
        // actionData is kept as a string; if the source holds a nested object or array, optString
        // stores its JSON text instead.
        webViewAction.actionData = jsonObject.optString(unnamed.StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewAction.actionData)) {
            webViewAction.actionData = "";
        }
    }

    private static JSONObject toJson(com.kwad.components.core.webview.bridge.model.WebViewAction webViewAction, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String actionKey = webViewAction.actionKey;
        if (actionKey != null && !actionKey.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), webViewAction.actionKey);
        }
        int actionType = webViewAction.actionType;
        // actionType and actionCode of 0 are omitted, so a round trip turns an explicit 0 in the
        // input into an absent key, which still reads back as 0.
        if (actionType != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), actionType);
        }
        int actionCode = webViewAction.actionCode;
        if (actionCode != 0) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), actionCode);
        }
        String actionData = webViewAction.actionData;
        if (actionData != null && !actionData.equals("")) {
            JsonUtils.putValue(jsonObject, unnamed.StringDecoder.decode("", ""), webViewAction.actionData);
        }
        return jsonObject;
    }
}
