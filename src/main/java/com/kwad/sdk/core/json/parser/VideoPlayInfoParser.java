/*
 * Copies the playback record of a VideoPlayInfo (times, duration, play type, URL, ids and page
 * path) between the model and a JSONObject in both directions. parseJson and toJson cast the
 * generic model and hand off to two static helpers that pair each field with its own decoded key.
 * Parsing fills absent numbers with 0 and absent strings with an empty string. Building leaves out
 * exactly those values, so a model written then read back keeps its values, except that a null
 * string returns as an empty one.
 */
package com.kwad.sdk.core.json.parser;

import com.kwad.components.core.video.report.model.VideoPlayInfo;
import com.kwad.sdk.core.JsonModel;
import com.kwad.sdk.core.JsonParser2;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import unnamed.StringDecoder;

public final class VideoPlayInfoParser implements JsonParser2 {

    /**
     * The cast throws ClassCastException if the model passed in is not a VideoPlayInfo.
     */
    @Override
    public final void parseJson(JsonModel jsonmodel, JSONObject jsonobject) {
        parseVideoPlayInfo((VideoPlayInfo) jsonmodel, jsonobject);
    }

    @Override
    public final JSONObject toJson(JsonModel jsonmodel, JSONObject jsonobject) {
        return buildVideoPlayInfo((VideoPlayInfo) jsonmodel, jsonobject);
    }

    /**
     * A null object returns at once and leaves the model as it was; otherwise every field is
     * overwritten, including those whose keys are absent.
     */
    private static void parseVideoPlayInfo(VideoPlayInfo videoplayinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            return;
        }
        // optLong yields 0 when the key is missing or its value is not a number, which is the same
        // value the builder treats as unset.
        videoplayinfo.startTime = jsonobject.optLong(StringDecoder.decode("", ""));
        videoplayinfo.endTime = jsonobject.optLong(StringDecoder.decode("", ""));
        videoplayinfo.videoDuration = jsonobject.optLong(StringDecoder.decode("", ""));
        videoplayinfo.playType = jsonobject.optInt(StringDecoder.decode("", ""));
        videoplayinfo.videoUrl = jsonobject.optString(StringDecoder.decode("", ""));
        // optString turns a JSON null into the text null, so that text is reset to an empty
        // string; a real string reading null is reset as well.
        if (JSONObject.NULL.toString().equals(videoplayinfo.videoUrl)) {
            videoplayinfo.videoUrl = "";
        }
        videoplayinfo.llsid = jsonobject.optLong(StringDecoder.decode("", ""));
        videoplayinfo.creativeId = jsonobject.optLong(StringDecoder.decode("", ""));
        videoplayinfo.adId = jsonobject.optLong(StringDecoder.decode("", ""));
        videoplayinfo.pagePath = jsonobject.optString(StringDecoder.decode("", ""));
        if (JSONObject.NULL.toString().equals(videoplayinfo.pagePath)) {
            videoplayinfo.pagePath = "";
        }
    }

    /**
     * With a null target a fresh object is made; otherwise keys are added to the caller's object,
     * and that same object is returned.
     */
    private static JSONObject buildVideoPlayInfo(VideoPlayInfo videoplayinfo, JSONObject jsonobject) {
        if (jsonobject == null) {
            jsonobject = new JSONObject();
        }
        if (videoplayinfo.startTime != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.startTime);
        }
        if (videoplayinfo.endTime != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.endTime);
        }
        if (videoplayinfo.videoDuration != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.videoDuration);
        }
        if (videoplayinfo.playType != 0) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.playType);
        }
        // Null and empty URLs are both omitted, so after a round trip a null URL parses back as an
        // empty string.
        if (videoplayinfo.videoUrl != null && !videoplayinfo.videoUrl.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.videoUrl);
        }
        if (videoplayinfo.llsid != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.llsid);
        }
        if (videoplayinfo.creativeId != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.creativeId);
        }
        if (videoplayinfo.adId != 0L) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.adId);
        }
        if (videoplayinfo.pagePath != null && !videoplayinfo.pagePath.equals("")) {
            JsonUtils.putValue(jsonobject, StringDecoder.decode("", ""), videoplayinfo.pagePath);
        }
        return jsonobject;
    }
}
