/*
 * Serializes the status int of StatusHandler.JsStatusModel to a JSONObject and back, skipping zero
 * on write because a read of a missing key also produces zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.StatusHandler;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class JsStatusModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((StatusHandler.JsStatusModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((StatusHandler.JsStatusModel) model, json);
    }

    private static void readFields(StatusHandler.JsStatusModel model, JSONObject json) {
        // With a null object the status keeps its previous value and is not reset.
        if (json != null) {
            model.status = json.optInt(StringDecoder.decode("", ""));
        }
    }

    private static JSONObject writeFields(StatusHandler.JsStatusModel model, JSONObject json) {
        // Passing null gets a fresh object; otherwise the caller's object is filled in and the
        // same instance is returned.
        if (json == null) {
            json = new JSONObject();
        }
        int status = model.status;
        if (status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), status);
        }
        return json;
    }
}
