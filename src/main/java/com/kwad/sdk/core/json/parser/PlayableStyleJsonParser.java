/*
 * Reads and writes the single playableOrientation int of an AdInfo.PlayableStyleInfo. The public
 * methods cast the model and pass it to the static helpers.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class PlayableStyleJsonParser implements JsonParser2 {
    private static void readJson(AdInfo.PlayableStyleInfo info, JSONObject json) {
        if (json == null)
            return;
        // Becomes 0 when the key is missing or its value is not numeric.
        info.playableOrientation = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeJson(AdInfo.PlayableStyleInfo info, JSONObject json) {
        // A null json gets a new object; otherwise the output goes into the caller's object.
        JSONObject result = json;
        if (json == null)
            result = new JSONObject();
        // A value of 0 is left out, so it reads back as a missing key, which again gives 0.
        if (info.playableOrientation != 0)
            JsonUtils.putValue(result, StringDecoder.decode("", ""), info.playableOrientation);
        return result;
    }

    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readJson((AdInfo.PlayableStyleInfo)model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeJson((AdInfo.PlayableStyleInfo)model, json);
    }
}
