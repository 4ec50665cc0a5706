/*
 * Carries the single flag of WebViewFlagInfo to and from a JSONObject. parseJson and toJson cast
 * the model and pass it to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewFlagInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewFlagJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject jSONObject) {
        readFields((WebViewFlagInfo) model, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject jSONObject) {
        return writeFields((WebViewFlagInfo) model, jSONObject);
    }

    private static void readFields(WebViewFlagInfo webViewFlagInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        // optBoolean returns false for a missing key. It also accepts the strings "true" and
        // "false", in any case.
        webViewFlagInfo.flag = jSONObject.optBoolean(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(WebViewFlagInfo webViewFlagInfo, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // false is never written, and a missing key reads back as false, so the value still
        // survives a round trip.
        if (webViewFlagInfo.flag) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewFlagInfo.flag);
        }
        return jSONObject;
    }
}
