/*
 * Converts a WebPage model to and from a JSONObject for the JsonParser2 contract: parseJson reads
 * two strings and a flag into the model, and toJson writes back only non-empty strings and a true
 * flag.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebPage;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebPageJsonParser implements JsonParser2 {
    /**
     * 将json中的字段设置给 WebPage
     */
    private static void parseWebPage(WebPage webPage, JSONObject jsonObject) {
        // A null object leaves the page unchanged; otherwise url, title and isFullScreen are all
        // reassigned.
        if (jsonObject == null) {
            return;
        }
        webPage.url = jsonObject.optString(StringDecoder.decode("", ""));
        // optString returns "null" for a JSON null; it is reset to "" so the field never holds
        // that literal.
        if (JSONObject.NULL.toString().equals(webPage.url)) {
            webPage.url = "";
        }
        webPage.title = jsonObject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(webPage.title)) {
            webPage.title = "";
        }
        // optBoolean gives false for a missing key or a value that is neither a boolean nor the
        // text "true".
        webPage.isFullScreen = jsonObject.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * 将 WebPage 中的字段添加到json中
     */
    private static JSONObject toWebPageJson(WebPage webPage, JSONObject jsonObject) {
        // Without a target a fresh object is created; a supplied one is filled in place and
        // returned.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        if (webPage.url != null && !webPage.url.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webPage.url);
        }
        if (webPage.title != null && !webPage.title.equals("")) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webPage.title);
        }
        // Only true is written; false is left out and reads back as false through optBoolean.
        if (webPage.isFullScreen) {
            JsonUtils.putValue(jsonObject, StringDecoder.decode("", ""), webPage.isFullScreen);
        }
        return jsonObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jsonObject) {
        // The cast throws ClassCastException for any model other than WebPage.
        parseWebPage((WebPage) jsonModel, jsonObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jsonObject) {
        return toWebPageJson((WebPage) jsonModel, jsonObject);
    }
}
