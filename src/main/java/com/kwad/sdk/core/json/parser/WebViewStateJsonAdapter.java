/*
 * Maps a WebViewState's enabled flag and integer type to and from a JSONObject, with keys from
 * StringDecoder.decode. The JsonParser2 methods cast the model and delegate to private static
 * helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebViewState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStateJsonAdapter implements JsonParser2 {
    /**
     * A null object leaves the state alone. Otherwise absent keys set enabled to false and type to
     * 0.
     */
    private static void parseFromJson(WebViewState webViewState, JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        webViewState.enabled = jSONObject.optBoolean(StringDecoder.decode("", ""));
        webViewState.type = jSONObject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the given object, or into a new one if it is null, and returns it.
     */
    private static JSONObject toJson(WebViewState webViewState, JSONObject jSONObject) {
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        if (webViewState.enabled) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewState.enabled);
        }
        // A type of 0 is left out because parsing a missing key already restores 0.
        if (webViewState.type != 0) {
            JsonUtils.putValue(jSONObject, StringDecoder.decode("", ""), webViewState.type);
        }
        return jSONObject;
    }

    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject jSONObject) {
        parseFromJson((WebViewState) jsonModel, jSONObject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject jSONObject) {
        return toJson((WebViewState) jsonModel, jSONObject);
    }
}
