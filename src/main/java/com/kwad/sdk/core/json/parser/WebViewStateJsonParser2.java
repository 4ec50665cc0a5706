/*
 * Carries a WebViewState's single int state through one decoded JSON key; parseJson and toJson
 * cast the model and delegate to the private read and write helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.state.model.WebViewState;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewStateJsonParser2 implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        WebViewState webviewstate = (WebViewState) jsonmodel;
        fillWebViewState(webviewstate, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        WebViewState webviewstate = (WebViewState) jsonmodel;
        return buildWebViewStateJson(webviewstate, jsonobject);
    }

    /**
     * Null input keeps the current state; a missing or non-numeric value gives 0.
     */
    private static void fillWebViewState(WebViewState webviewstate, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        webviewstate.state = jsonobject.optInt(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the passed object or a new one, and returns it.
     */
    private static JSONObject buildWebViewStateJson(WebViewState webviewstate, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        // State 0 is the default and is not written, and optInt reads it back as 0; a state of 2,
        // by contrast, is written and read back as 2.
        if (webviewstate.state != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), webviewstate.state);
        }
        return jsonobject;
    }
}
