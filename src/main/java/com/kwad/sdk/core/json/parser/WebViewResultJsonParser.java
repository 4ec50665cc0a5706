/*
 * Maps a WebViewModel to and from JSON: an int code, a message string and a nested ViewBounds.
 * parseJson reads code and message, then creates a ViewBounds and lets it parse the nested object.
 * toJson writes code and message only when they are set, and always passes the bounds to putModel.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.webview.handlers.model.ViewBounds;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewResultJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((com.kwad.sdk.core.webview.handlers.model.WebViewModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((com.kwad.sdk.core.webview.handlers.model.WebViewModel) model, json);
    }

    private static void readFields(com.kwad.sdk.core.webview.handlers.model.WebViewModel model, JSONObject json) {
        if (json == null) {
            return;
        }
        model.code = json.optInt(StringDecoder.decode("", ""));
        model.message = json.optString(StringDecoder.decode("", ""));
        // A message whose text is "null", as JSONObject.NULL prints, is stored as an empty string.
        if (JSONObject.NULL.toString().equals(model.message)) {
            model.message = "";
        }

        // bounds is always replaced by a new ViewBounds, so earlier bounds are lost even when the
        // nested key is absent.
        model.bounds = new ViewBounds();
        model.bounds.parseJson(json.optJSONObject(StringDecoder.decode("", "")));
    }

    private static JSONObject writeFields(com.kwad.sdk.core.webview.handlers.model.WebViewModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (model.code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.code);
        }

        // A null or empty message leaves the key out, and parseJson reads it back as an empty
        // string.
        if (model.message != null && !model.message.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.message);
        }

        JsonUtils.putModel(json, StringDecoder.decode("", ""), model.bounds);
        return json;
    }
}
