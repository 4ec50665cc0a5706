/*
 * Copies a VideoResult model to and from JSON. The public methods cast the JsonModel and delegate
 * to static helpers, with every key decoded at each use. Reading overwrites all seven fields,
 * while writing adds only non-zero numbers and non-empty strings to the given or a new object.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.video.report.VideoResultReporter.VideoResult;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/* Reads and writes VideoResult fields; a JSON null string is stored as "" and empty or default values are not written. */
public final class VideoResultJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readResult((VideoResult) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeResult((VideoResult) jsonModel, json);
    }

    /**
     * A null object changes nothing. A non-null one resets every listed field, even when its key
     * is absent.
     */
    private static void readResult(VideoResult result, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric code.
        result.code = json.optInt(StringDecoder.decode("", ""));
        result.msg = json.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into "null". This stores "" instead, and the same step
        // follows each string field.
        if (JSONObject.NULL.toString().equals(result.msg)) {
            result.msg = "";
        }
        result.videoUrl = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(result.videoUrl)) {
            result.videoUrl = "";
        }
        // The three ids are read as longs, and each is 0 when missing.
        result.llsid = json.optLong(StringDecoder.decode("", ""));
        result.creativeId = json.optLong(StringDecoder.decode("", ""));
        result.photoId = json.optLong(StringDecoder.decode("", ""));
        result.extraInfo = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(result.extraInfo)) {
            result.extraInfo = "";
        }
    }

    private static JSONObject writeResult(VideoResult result, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        // Zero codes are left out, and reading restores them as 0 from the missing key.
        if (result.code != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.code);
        }
        String msg = result.msg;
        // Null and "" are both omitted, and either reads back as "".
        if (msg != null && !msg.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.msg);
        }
        String videoUrl = result.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.videoUrl);
        }
        // A zero id produces no key. Any other long value, negative ones included, is written.
        if (result.llsid != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.llsid);
        }
        if (result.creativeId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.creativeId);
        }
        if (result.photoId != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.photoId);
        }
        String extraInfo = result.extraInfo;
        if (extraInfo != null && !extraInfo.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), result.extraInfo);
        }
        return json;
    }
}
