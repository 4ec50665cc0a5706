/*
 * Converts the single int field state of a ViewStateParams to and from JSON. The interface methods
 * cast the model and pass it to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.handler.view.ViewStateParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class ViewStateJsonParser implements JsonParser2 {
    private static void readJson(ViewStateParams params, JSONObject json) {
        if (json == null)
            return;
        // Becomes 0 when the key is absent or its value is not numeric.
        params.state = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeJson(ViewStateParams params, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // A state of 0 is left out, so a state of 0 and no state read back the same way.
        if (params.state != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.state);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        // Throws ClassCastException for any model that is not a ViewStateParams.
        readJson((ViewStateParams)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((ViewStateParams)model, json);
    }
}
