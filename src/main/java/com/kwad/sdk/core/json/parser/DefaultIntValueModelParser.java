/*
 * Reads and writes the single int field of DefaultIntValueModel through a JSONObject, using a read
 * default parsed from a decoded string instead of zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.DefaultIntValueModel;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class DefaultIntValueModelParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((DefaultIntValueModel) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((DefaultIntValueModel) model, json);
    }

    private static void readFields(DefaultIntValueModel model, JSONObject json) {
        if (json != null) {
            // new Integer parses the decoded text on every call and throws NumberFormatException
            // if it is not a decimal int. optInt returns that default when the key is absent or
            // unusable.
            model.value = json.optInt(StringDecoder.decode("", ""), new Integer(StringDecoder.decode("", "")).intValue());
        }
    }

    private static JSONObject writeFields(DefaultIntValueModel model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Written even when zero, because a missing entry would read back as the decoded default
        // and not as the stored value.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), model.value);
        return json;
    }
}
