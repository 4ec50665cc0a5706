/*
 * Copies a VideoInfo model to and from JSON. The public methods cast the model and pass it to
 * static helpers that decode each key at the point of use. Strings, integers, the long duration
 * and two ratios are written only when non-default. widthRatio and heightRatio use decoded
 * fallback values on read and are written unconditionally. A full write followed by a read
 * therefore keeps them instead of resetting them to the fallback.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.core.response.model.PhotoInfo.VideoInfo;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

/* Reads and writes VideoInfo fields; widthRatio and heightRatio are always written, other empty or default values are not. */
public final class VideoInfoJsonParser implements JsonParser2 {
    @Override
    public final void parseJson(JsonModel jsonModel, JSONObject json) {
        readVideoInfo((VideoInfo) jsonModel, json);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonModel, JSONObject json) {
        return writeVideoInfo((VideoInfo) jsonModel, json);
    }

    /**
     * A null object leaves the model untouched. Otherwise all fields are overwritten, and missing
     * keys reset them to their defaults.
     */
    private static void readVideoInfo(VideoInfo videoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        videoInfo.videoUrl = json.optString(StringDecoder.decode("", ""));
        // optString reports a JSON null as "null". This replaces it with "", as the other string
        // fields below also do.
        if (JSONObject.NULL.toString().equals(videoInfo.videoUrl)) {
            videoInfo.videoUrl = "";
        }
        videoInfo.manifest = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(videoInfo.manifest)) {
            videoInfo.manifest = "";
        }
        videoInfo.firstFrame = json.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(videoInfo.firstFrame)) {
            videoInfo.firstFrame = "";
        }
        // optLong yields 0 for a missing or non-numeric duration.
        videoInfo.duration = json.optLong(StringDecoder.decode("", ""));
        videoInfo.size = json.optInt(StringDecoder.decode("", ""));
        videoInfo.width = json.optInt(StringDecoder.decode("", ""));
        videoInfo.height = json.optInt(StringDecoder.decode("", ""));
        // optDouble without a fallback yields NaN when the key is missing, so leftRatio and
        // topRatio read as NaN, not 0.
        videoInfo.leftRatio = json.optDouble(StringDecoder.decode("", ""));
        videoInfo.topRatio = json.optDouble(StringDecoder.decode("", ""));
        // The fallback is parsed from a decoded string on every read. new Double throws
        // NumberFormatException if that text is not a number.
        videoInfo.widthRatio = json.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
        videoInfo.heightRatio = json.optDouble(StringDecoder.decode("", ""), new Double(StringDecoder.decode("", "")).doubleValue());
    }

    private static JSONObject writeVideoInfo(VideoInfo videoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        String videoUrl = videoInfo.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.videoUrl);
        }
        String manifest = videoInfo.manifest;
        if (manifest != null && !manifest.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.manifest);
        }
        String firstFrame = videoInfo.firstFrame;
        if (firstFrame != null && !firstFrame.equals("")) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.firstFrame);
        }
        // The integer fields and duration are skipped when zero, matching the 0 that reading gives
        // for a missing key.
        if (videoInfo.duration != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.duration);
        }
        if (videoInfo.size != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.size);
        }
        if (videoInfo.width != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.width);
        }
        if (videoInfo.height != 0) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.height);
        }
        // Only exactly 0.0 is skipped. NaN compares unequal to 0.0, so a ratio that read as NaN is
        // passed on to putValue.
        if (videoInfo.leftRatio != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.leftRatio);
        }
        if (videoInfo.topRatio != 0.0d) {
            JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.topRatio);
        }
        // These two are written with no check, so the key is present on read and the decoded
        // fallback is not used.
        JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.widthRatio);
        JsonUtils.putValue(json, StringDecoder.decode("", ""), videoInfo.heightRatio);
        return json;
    }
}
