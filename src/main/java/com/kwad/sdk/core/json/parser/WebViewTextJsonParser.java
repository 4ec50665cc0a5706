/*
 * Reads and writes the single text field of a WebViewTextInfo as a JSON string, treating the text
 * "null" as empty on read and omitting null or empty text on write.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebViewTextJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((com.kwad.components.core.webview.bridge.model.WebViewTextInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((com.kwad.components.core.webview.bridge.model.WebViewTextInfo) model, json);
    }

    private static void readFields(com.kwad.components.core.webview.bridge.model.WebViewTextInfo model, JSONObject json) {
        if (json == null) {
            return;
        }
        model.text = json.optString(StringDecoder.decode("", ""));
        // Text equal to "null", as JSONObject.NULL prints, is stored as an empty string.
        if (JSONObject.NULL.toString().equals(model.text)) {
            model.text = "";
        }
    }

    private static JSONObject writeFields(com.kwad.components.core.webview.bridge.model.WebViewTextInfo model, JSONObject json) {
        // A null target is replaced by a new object, which is then returned.
        if (json == null) {
            json = new JSONObject();
        }

        // Both null and empty text leave the key out, so parseJson on the result reads the text
        // back as empty.
        if (model.text != null && !model.text.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.text);
        }

        return json;
    }
}
