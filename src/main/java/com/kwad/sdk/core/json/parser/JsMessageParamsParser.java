/*
 * Reads and writes the single message string of JsMessageHandler.JsMessageParams through a
 * JSONObject, with parseJson and toJson casting the model and delegating to static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.JsMessageHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsMessageParamsParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel object, JSONObject json) {
        parseJsMessageParams((JsMessageHandler.JsMessageParams) object, json);
    }

    @Override
    public final JSONObject toJson(JsonModel object, JSONObject json) {
        return toJsonJsMessageParams((JsMessageHandler.JsMessageParams) object, json);
    }

    private static void parseJsMessageParams(JsMessageHandler.JsMessageParams jsMessageParams, JSONObject json) {
        // A null object leaves the fields as they were rather than resetting them.
        if (json == null) {
            return;
        }
        jsMessageParams.message = json.optString(StringDecoder.decode("", ""));
        // A JSON null arrives from optString as "null"; it is stored as an empty string, which
        // toJson then omits.
        if (JSONObject.NULL.toString().equals(jsMessageParams.message)) {
            jsMessageParams.message = "";
        }
    }

    private static JSONObject toJsonJsMessageParams(JsMessageHandler.JsMessageParams jsMessageParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Null and empty messages produce no key, which matches what parsing an absent key yields.
        if (jsMessageParams.message != null && !jsMessageParams.message.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), jsMessageParams.message);
        }
        return json;
    }
}
