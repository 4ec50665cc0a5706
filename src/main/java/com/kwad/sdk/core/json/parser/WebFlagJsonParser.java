/*
 * Reads and writes the enabled boolean of a WebPageParams. parseJson and toJson cast the model and
 * pass it to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.bridge.model.WebPageParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class WebFlagJsonParser implements JsonParser2 {
    private static void readJson(WebPageParams params, JSONObject json) {
        if (json == null)
            return;
        // optBoolean gives false when the key is absent.
        params.enabled = json.optBoolean(StringDecoder.decode("", ""));
    }

    /**
     * Writes into the caller's object when one is given; a null json gets a new JSONObject.
     */
    private static JSONObject writeJson(WebPageParams params, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // Only true is written. A false value leaves the key out, and readJson turns the missing
        // key back into false.
        if (params.enabled)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.enabled);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((WebPageParams)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((WebPageParams)model, json);
    }
}
