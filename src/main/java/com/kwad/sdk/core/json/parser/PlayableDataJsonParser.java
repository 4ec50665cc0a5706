/*
 * Converts a PlayableDataParams to and from JSON through its single string field,
 * playableExtraData, stored under a decoded key. parseJson and toJson cast the model and pass it
 * to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.webview.jshandler.playable.PlayableDataParams;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayableDataJsonParser implements JsonParser2 {
    private static void readJson(PlayableDataParams params, JSONObject json) {
        if (json == null)
            return;
        // A missing key gives "", and the text "null" is also mapped to "", so both read as empty.
        params.playableExtraData = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(params.playableExtraData))
            params.playableExtraData = "";
    }

    private static JSONObject writeJson(PlayableDataParams params, JSONObject json) {
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        String value = params.playableExtraData;
        // A null or empty value is not written, which matches how reading turns a missing key into
        // "".
        if (value != null && !value.equals(""))
            JsonUtils.putValue(result, StringDecoder.decode("", ""), params.playableExtraData);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((PlayableDataParams)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((PlayableDataParams)model, json);
    }
}
