/*
 * Converts a WebViewState model to and from a JSONObject for the JsonParser2 contract. parseJson
 * reads three strings and a progress number into the model, resetting any missing key to "" or 0,
 * and toJson writes back only non-empty strings and a non-zero progress, so default values are
 * omitted on write and restored on read.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.model.WebViewState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStateJsonParser implements JsonParser2 {
    /**
     * 将json中的字段设置给 WebViewState
     */
    private static void parseWebViewState(WebViewState webViewState, JSONObject jsonObject) {
        // A null object leaves the state untouched; otherwise all four fields are reassigned.
        if (jsonObject == null) {
            return;
        }
        webViewState.pageUrl = jsonObject.optString(StringDecoder.decode("", ""));
        // A JSON null arrives from optString as "null" and is reset to "", as for pageTitle and
        // userAgent.
        if (JSONObject.NULL.toString().equals(webViewState.pageUrl)) {
            webViewState.pageUrl = "";
        }
        webViewState.pageTitle = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewState.pageTitle)) {
            webViewState.pageTitle = "";
        }
        // optInt gives 0 for a missing or non-numeric value and truncates fractions, so 42.7
        // becomes 42.
        webViewState.loadProgress = jsonObject.optInt(StringDecoder.decode("", ""));
        webViewState.userAgent = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webViewState.userAgent)) {
            webViewState.userAgent = "";
        }
    }

    /**
     * 将 WebViewState 中的字段添加到json中
     */
    private static JSONObject toWebViewStateJson(WebViewState webViewState, JSONObject jsonObject) {
        // Without a target a new object is made; a supplied one is filled in place and returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Null and empty strings are omitted, so a null pageUrl reads back as "".
        if (webViewState.pageUrl != null && !webViewState.pageUrl.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewState.pageUrl);
        }
        if (webViewState.pageTitle != null && !webViewState.pageTitle.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewState.pageTitle);
        }
        // A progress of 0 is not written and parses back as 0.
        if (webViewState.loadProgress != 0) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewState.loadProgress);
        }
        if (webViewState.userAgent != null && !webViewState.userAgent.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webViewState.userAgent);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException if the model is not a WebViewState.
        parseWebViewState((WebViewState) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toWebViewStateJson((WebViewState) jsonModel, jsonObject);
    }
}
