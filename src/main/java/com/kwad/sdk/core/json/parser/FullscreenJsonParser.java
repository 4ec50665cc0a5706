/*
 * Maps a FullscreenInfo model to and from a JSONObject through the JsonParser2 interface:
 * parseJson fills durationMs and count, and toJson writes them back, leaving out any field that is
 * zero.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class FullscreenJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        // The cast throws ClassCastException for any other model type, so this parser must be
        // paired with FullscreenInfo only.
        readFields((com.kwad.components.ad.fullscreen.model.FullscreenInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((com.kwad.components.ad.fullscreen.model.FullscreenInfo) model, json);
    }

    private static void readFields(com.kwad.components.ad.fullscreen.model.FullscreenInfo model, JSONObject json) {
        // A null object leaves the model's existing values untouched.
        if (json == null) {
            return;
        }
        model.durationMs = json.optLong(StringDecoder.decode("", ""));
        model.count = json.optInt(StringDecoder.decode("", ""));
    }

    private static JSONObject writeFields(com.kwad.components.ad.fullscreen.model.FullscreenInfo model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // Zero is skipped because optLong and optInt read a missing key back as zero, so a round
        // trip keeps the same values.
        if (model.durationMs != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.durationMs);
        }

        if (model.count != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.count);
        }

        return json;
    }
}
