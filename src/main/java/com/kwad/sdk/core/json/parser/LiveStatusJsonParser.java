/*
 * Converts a LiveStatusInfo between its fields and a JSONObject: the status code, two durations,
 * two counts and a display string for each count. parseJson reads every field, and toJson writes
 * each one only when it is non-zero or non-empty. Missing keys read as zero or empty, which
 * matches what toJson leaves out, so a round trip keeps the same values.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class LiveStatusJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel model, JSONObject json) {
        readFields((com.kwad.components.core.webview.jshandler.livestatus.LiveStatusInfo) model, json);
    }

    @Override
    public final JSONObject toJson(JsonModel model, JSONObject json) {
        return writeFields((com.kwad.components.core.webview.jshandler.livestatus.LiveStatusInfo) model, json);
    }

    private static void readFields(com.kwad.components.core.webview.jshandler.livestatus.LiveStatusInfo model, JSONObject json) {
        // With a null object the model keeps all its current values.
        if (json == null) {
            return;
        }
        model.status = json.optInt(StringDecoder.decode("", ""));
        model.totalWatchingDuration = json.optLong(StringDecoder.decode("", ""));
        model.watchingUserCount = json.optInt(StringDecoder.decode("", ""));
        model.displayWatchingUserCount = json.optString(StringDecoder.decode("", ""));
        // A display string whose text equals "null", which is how JSONObject.NULL prints, is
        // stored as an empty string, so later code never sees that literal.
        if (JSONObject.NULL.toString().equals(model.displayWatchingUserCount)) {
            model.displayWatchingUserCount = "";
        }

        model.liveDuration = json.optLong(StringDecoder.decode("", ""));
        model.likeUserCount = json.optInt(StringDecoder.decode("", ""));
        model.displayLikeUserCount = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(model.displayLikeUserCount)) {
            model.displayLikeUserCount = "";
        }

    }

    private static JSONObject writeFields(com.kwad.components.core.webview.jshandler.livestatus.LiveStatusInfo model, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        // Each number is written only when non-zero; for example status 0 and likeUserCount 5
        // produce an object holding just the likeUserCount key.
        if (model.status != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.status);
        }

        if (model.totalWatchingDuration != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.totalWatchingDuration);
        }

        if (model.watchingUserCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.watchingUserCount);
        }

        // Null and empty display strings are both omitted, and a stored "null" was already emptied
        // on read, so that text is not written back.
        if (model.displayWatchingUserCount != null && !model.displayWatchingUserCount.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.displayWatchingUserCount);
        }

        if (model.liveDuration != 0L) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.liveDuration);
        }

        if (model.likeUserCount != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.likeUserCount);
        }

        if (model.displayLikeUserCount != null && !model.displayLikeUserCount.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), model.displayLikeUserCount);
        }

        return json;
    }
}
